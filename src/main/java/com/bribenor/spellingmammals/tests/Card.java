package com.bribenor.spellingmammals.tests;

/**
 * One picture card of a test: its resource name, the word to spell and its place in the test.
 */
public class Card {
    public final String name;
    public final String title;
    /**
     * testId and orderNo place the card; all fields are final and never change after construction.
     */
    public final int testId;
    public final int orderNo;

    public Card(String name, String title, int testId, int orderNo) {
        this.name = name;
        this.title = title;
        this.testId = testId;
        this.orderNo = orderNo;
    }
}
