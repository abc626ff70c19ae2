/*
 * Runs the database against the shipped data, checking how completing a test changes the status of
 * the tests after it, that resetProgress reopens a test, and that cards are read back in order and
 * kept by a reset.
 */
package com.bribenor.spellingmammals.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bribenor.spellingmammals.Host;
import com.bribenor.spellingmammals.tests.Card;
import com.bribenor.spellingmammals.tests.Test;
import com.bribenor.spellingmammals.tests.TestStatus;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TestDatabaseTest {
    private TestDatabase database;

    @Before
    public void setUp() throws Exception {
        Host.setUp();
        database = TestDatabase.getInstance(RuntimeEnvironment.getApplication());
    }

    /**
     * Reads the list again on each call, so it shows writes made after the list fetched at the
     * start of a test.
     */
    private TestStatus status(int index) {
        return database.getAllTests().get(index).getStatus();
    }

    @org.junit.Test
    public void passingOpensOnlyTheNextDisabledTestAndAPurchaseReopensClosedOnes() {
        List<Test> tests = database.getAllTests();
        assertEquals(3, tests.size());
        assertEquals(TestStatus.New, tests.get(0).getStatus());

        // Completing test 1 with score 40 marks it Passed, stores the 40 and turns test 2 New.
        assertTrue(database.completeTest(1, 40));
        assertEquals(TestStatus.Passed, status(0));
        assertEquals(40, database.getAllTests().get(0).getScore());
        assertEquals(TestStatus.New, status(1));

        // The third test must still be Closed after test 2 passes; passing does not open a Closed
        // test.
        assertTrue(database.completeTest(2, 40));
        assertEquals(TestStatus.Closed, status(2));

        // With nothing New, the lowest Disabled test is reopened once the purchase frees it.
        assertTrue(database.resetProgress());
        // After resetProgress returns true, the third test must be New while the first stays
        // Passed.
        assertEquals(TestStatus.New, status(2));
        assertEquals(TestStatus.Passed, status(0));
    }

    @org.junit.Test
    public void cardsComeInOrderAndSurviveAReset() {
        List<Card> cards = database.getCards(1);
        // Test 1 has four cards, the first named cat and the last with orderNo 4; the same counts
        // for tests 1 and 3 after resetProgress show that a reset keeps the cards.
        assertEquals(4, cards.size());
        assertEquals("cat", cards.get(0).name);
        assertEquals(4, cards.get(3).orderNo);

        database.resetProgress();
        assertEquals(4, database.getCards(1).size());
        assertEquals(4, database.getCards(3).size());
    }
}
