/*
 * Holds one letter of a word together with the uppercase choices offered for it: the letter itself
 * at a random slot, and distinct random letters a to z in the other slots. Word creates one per
 * non-space character and sets or clears its solved flag as play moves on.
 */
package com.bribenor.spellingmammals.tests;

import android.util.Log;

import com.crashlytics.android.Crashlytics;

import java.util.Random;

public class Letter {
    private char symbol;
    private final int optionCount;
    private boolean solved;
    private final char[] alphabet;
    private char[] options;

    Letter(int id, char symbol, int syllableCount, boolean first) {
        alphabet = new char[] {'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'u', 'v', 'w', 'x','y','z'};
        this.symbol = symbol;
        options = generateOptions(symbol, syllableCount);
        this.optionCount = syllableCount;
        this.solved = false;
    }

    /**
     * Puts the uppercase symbol in a random slot, then draws a letter for every other slot,
     * retrying until the draw is not already in the array. For symbol 'c' and a count of 3, a
     * result could be X, C, M. A count of 0 makes nextInt throw, which is logged and leaves an
     * empty array. The count must stay at or below 26 for the retry loop to end.
     */
    private char[] generateOptions(char symbol, int optionCount) {
        char[] options = new char[optionCount];
        try {
            int position = (new Random()).nextInt(optionCount);
            options[position] = Character.toUpperCase(symbol);

            for (int i = 0; i < optionCount; i++)
                if (i != position)
                    while (true) {
                        int index = (new Random()).nextInt(alphabet.length);
                        boolean contains = false;
                        for (char option : options)
                            if (option == Character.toUpperCase(alphabet[index])) {
                                contains = true;
                                break;
                            }

                        if (!contains) {
                            options[i] = Character.toUpperCase(alphabet[index]);
                            break;
                        }
                    }

        } catch (Exception e) {
            Log.d("Error", "getFakeSylls crashed with: " + e.getMessage());
            Crashlytics.log(Log.ERROR, "getFakeSylls crashed with: ", e.getMessage());
            Crashlytics.logException(e);
        }

        return options;
    }

    public String[] getOptions() {
        if (options == null)
            regenerateOptions();
        // The regex splits between characters, turning XCM into one string per option.
        return String.valueOf(options).split("(?!^)");
    }

    public void regenerateOptions() {
        options = generateOptions(symbol, optionCount);
    }

    public void markSolved() {
        solved = true;
    }

    public boolean isSolved() {
        return solved;
    }

    public void markUnsolved() {
        solved = false;
    }

    public String getSymbol() {
        return Character.toString(symbol);
    }
}
