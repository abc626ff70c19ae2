/*
 * States of a Word: New, Done, and Renew after restarting.
 */
package com.bribenor.spellingmammals.tests;

public enum WordState { New (0), Done (1), Renew(2);

    private final int value;

    WordState(int value) {
        this.value = value;
    }
}
