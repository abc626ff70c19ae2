/*
 * Progress states of a test; each code equals its ordinal, which the database reads rely on.
 */
package com.bribenor.spellingmammals.tests;

public enum TestStatus {
    New(0), Passed(1), Disabled(2), Closed(3);

    private final int status;

    TestStatus(int status) {
        this.status = status;
    }

    public int getCode() {
        return this.status;
    }
}
