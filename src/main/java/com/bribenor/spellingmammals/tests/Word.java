/*
 * Splits a card's title into Letter objects, leaving null at spaces, and tracks the player's
 * position in letterIndex. advance solves letters in order and steps over a space. The word
 * becomes Done at the end, and renew restarts it without new options.
 */
package com.bribenor.spellingmammals.tests;

import android.util.Log;

import com.crashlytics.android.Crashlytics;

public class Word {
    private Letter[] letters;
    private Card card;
    private WordState state;
    private int letterIndex;
    private final int syllableCount;

    Word(Card card, int syllableCount) {
        this.card = card;
        this.syllableCount = syllableCount;
        loadLetters();
        this.state = WordState.New;
        this.letterIndex = 0;
    }

    /**
     * Returns null if anything throws, such as on a null title; getLetters then tries again on
     * each call.
     */
    private Letter[] createLetters(String word, int syllableCount) {
        Letter[] result;
        try {
            char[] wordCharacters = word.toCharArray();
            result = new Letter[word.length()];
            for (int i = 0; i < result.length ; i++) {
                boolean first = i == 0;
                if (wordCharacters[i] == ' ')
                    result[i] = null;
                else
                    result[i] = new Letter(i, word.charAt(i), syllableCount, first);
            }
        } catch (Exception e) {
            Log.d("Error", "createLetters crashed: " + e.getMessage());
            Crashlytics.log(Log.ERROR, "createLetters crashed", e.getMessage());
            Crashlytics.logException(e);

            result = null;
        }
        return result;
    }

    public Card getCard() {
        return this.card;
    }

    public void loadLetters() {
        letters = createLetters(this.card.title, syllableCount);
    }

    public boolean isDone() {
        return this.state == WordState.Done;
    }

    public Letter[] getLetters() {
        if (letters == null)
            loadLetters();
        return letters;
    }

    /**
     * Only one null slot is skipped per step. For "sea lion", solving a at index 2 moves past the
     * space at 3 straight to l at 4. Solving the last letter makes the index equal the length and
     * marks the word Done.
     */
    public void advance() {
        this.getLetters()[letterIndex].markSolved();
        letterIndex++;
        if (letterIndex == getLetters().length)
            markDone();
        else if (getLetters()[letterIndex] == null)
            letterIndex++;
    }

    public void markDone() {
        this.state = WordState.Done;
    }

    public Letter getCurrentLetter() {
        if (letterIndex == getLetters().length)
            return null;
        else
            return letters[letterIndex];
    }

    public int getLetterIndex() {
        return this.letterIndex;
    }

    /**
     * Keeps each letter's existing options; only the solved flags, the index and the state reset.
     */
    public void renew() {
        this.state = WordState.Renew;
        this.letterIndex = 0;
        for (Letter letter : letters) {
            if (letter != null)
                letter.markUnsolved();
        }

    }
}
