/*
 * Holds one test's state in memory: the row fields read from TestDatabase, plus words built from
 * its cards once loadWords runs. currentIndex walks through the words, and completing the last one
 * passes the test. Passing updates the database first and, only if that succeeds, the local
 * status, the score and a running total in shared preferences. loadWords must run before getWords
 * returns a list and before getCurrentWord or getWordCount can be used.
 */
package com.bribenor.spellingmammals.tests;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.bribenor.spellingmammals.database.TestDatabase;

import java.util.List;

public class Test {
    private String category;
    private TestStatus status;
    private final int id;
    private List<Word> words;
    private final int syllableCount;
    private TestDatabase database;
    private Context context;
    private int currentIndex;
    private int score;

    public Test(int id, String category, int score, TestStatus status, int syllableCount, Context context, int currentIndex) {
        this.context = context;
        this.id = id;
        this.category = category;
        this.score = score;
        this.status = status;
        // Indexes of 7 or more restart at 0, so a saved index of 9 opens the first word; negative
        // values are kept as given.
        this.currentIndex = currentIndex < 7 ? currentIndex : 0;
        this.syllableCount = syllableCount;
        this.database = TestDatabase.getInstance(this.context);
    }

    /**
     * Adds to the running total rather than replacing it: a stored pref_score of 10 plus a score
     * of 4 saves 14. commit writes synchronously.
     */
    private void saveScore(int score) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        int currScore = sharedPreferences.getInt("pref_score", 0);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("pref_score", currScore + score);
        editor.commit();
    }

    /**
     * Skips the database when the test is already Passed with an equal or better score. Local
     * fields change only after completeTest reports success, so a failed write leaves this object
     * as it was.
     */
    private void passTest(int score) {
        try {
            if (this.status != TestStatus.Passed || this.score < score)
                if (database.completeTest(this.id, score)) {
                    this.status = TestStatus.Passed;
                    this.score = score;
                    saveScore(score);
                } else {
                    Log.d("Error", "Test wasn't completed");
                }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.log(Log.ERROR, "PassTest crashed", e.getMessage());
            Crashlytics.logException(e);
        }
    }

    public void setCurrentIndex(int index) {
        this.currentIndex = index;
    }

    public boolean isPassed() {
        return this.status == TestStatus.Passed;
    }

    public List<Word> getWords() {
        return this.words;
    }

    /**
     * Marks the current word done when the index is in range, then either passes the test on the
     * last word or steps to the next word. With 5 words, index 4 triggers passTest and the index
     * stays at 4. passTest receives this object's own score field.
     */
    public void completeWord() {
        try {
            if (words != null) {
                if (words.size() > 0 && currentIndex >= 0 && currentIndex < words.size())
                    words.get(currentIndex).markDone();
                if (currentIndex == words.size() - 1)
                    passTest(score);
                else
                    currentIndex++;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.log(Log.ERROR, "CompleteTask crashed", e.getMessage());
            Crashlytics.logException(e);
        }
    }

    public Word getCurrentWord() {
        return words.get(currentIndex);
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public int getWordCount() {
        return this.words.size();
    }

    public String getCategory() {
        return this.category;
    }

    public int getSyllableCount() {
        return this.syllableCount;
    }

    public int getId() {
        return this.id;
    }

    public int getScore() {
        return this.score;
    }

    public TestStatus getStatus() {
        return this.status;
    }

    public int getStatusCode() {
        return this.status.getCode();
    }

    public void loadWords() {
        try {
            List<Card> cards = database.getCards(this.id);
            if (cards != null && cards.size() > 0) {
                words = new java.util.ArrayList<>(cards.size());
                for (Card card : cards)
                    words.add(new Word(card, syllableCount));
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.log(Log.ERROR, "LoadTasks crashed", e.getMessage());
            Crashlytics.logException(e);
        }

    }
}
