/*
 * Checks how a Word walks the letters of a title that contains a space, and that a Letter offers
 * distinct choices that include its own letter in upper case.
 */
package com.bribenor.spellingmammals.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class WordTest {

    @Test
    public void advanceSkipsASpaceAndEndsTheWordAfterItsLastLetter() {
        Word word = new Word(new Card("sea lion", "ab c", 1, 1), 4);
        // Index 2 is the space in ab c, so it holds no Letter.
        assertNull(word.getLetters()[2]);

        // Two advances move from index 0 to 1, then skip the empty index 2 and land on 3.
        word.advance();
        word.advance();
        assertEquals(3, word.getLetterIndex());
        assertEquals("c", word.getCurrentLetter().getSymbol());
        assertFalse(word.isDone());

        // Advancing past the last letter ends the word, leaves no current letter and marks that
        // letter solved.
        word.advance();
        assertTrue(word.isDone());
        assertNull(word.getCurrentLetter());
        assertTrue(word.getLetters()[3].isSolved());

        // renew goes back to the first letter and clears the solved marks.
        word.renew();
        assertFalse(word.isDone());
        assertEquals("a", word.getCurrentLetter().getSymbol());
        assertFalse(word.getLetters()[0].isSolved());
    }

    @Test
    public void optionsAreDistinctAndHoldTheLetter() {
        // Uses the first letter, a middle one and the last; each must get six distinct options.
        for (char symbol : new char[] {'a', 'n', 'z'}) {
            Letter letter = new Letter(0, symbol, 6, true);
            String[] options = letter.getOptions();
            assertEquals(6, options.length);
            assertEquals(6, new HashSet<>(Arrays.asList(options)).size());
            assertTrue(Arrays.asList(options).contains(String.valueOf(symbol).toUpperCase()));
        }
    }
}
