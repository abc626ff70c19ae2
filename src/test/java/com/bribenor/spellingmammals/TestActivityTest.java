/*
 * Robolectric tests of the spelling screen. Each opens a level through Host from fresh data and
 * drives it with Host's idle, drag and solveWord. They check the card image, the counter, the
 * sounds and the letter buttons, and what a pass stores: this test's status, the next test's
 * status, the score and the saved card. Time is simulated, and every sound lasts 500 ms because of
 * Host.setUp's media info, so each idle length decides how far the screen has run.
 */
package com.bribenor.spellingmammals;

import static com.bribenor.spellingmammals.Host.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bribenor.spellingmammals.database.TestDatabase;
import com.bribenor.spellingmammals.tests.Test;
import com.bribenor.spellingmammals.tests.TestStatus;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        prefs = Host.setUp();
    }

    /**
     * Text of the cardsLeft view, in the form position/total, such as 1/4.
     */
    private static String counter(TestActivity activity) {
        return ((TextView) activity.findViewById(R.id.cardsLeft)).getText().toString();
    }

    /**
     * Raw resource id last set as the syllable player's source.
     */
    private static int playing(TestActivity activity) {
        return shadowOf(activity.syllablePlayer).getSourceResId();
    }

    @org.junit.Test
    public void aWordIsPlayedFromItsSoundToTheNextButton() {
        TestActivity activity = Host.openLevel(0).get();
        assertEquals(R.drawable.img_cat, shadowOf(activity.cardImage.getDrawable()).getCreatedFromResId());
        assertEquals("1/4", counter(activity));

        // At 600 ms the word sound has been loaded, but no slots are drawn yet.
        idle(600);
        assertTrue(shadowOf(activity.syllablePlayer).getSourceUri().toString().endsWith("/" + R.raw.snd_cat));
        assertEquals(0, activity.syllablesContainer.getChildCount());

        // By 3000 ms, CAT has three slots, four options follow the container's first two children,
        // and the first letter's sound is set.
        idle(2400);
        assertEquals(3, activity.syllablesContainer.getChildCount());
        assertEquals(2 + 4, activity.fakeSyllablesContainer.getChildCount());
        assertEquals(R.raw.s_c, playing(activity));

        // A wrong option dropped away from the slot springs back: 1500 ms later its y equals its
        // height plus the bottom margin, and the letter index is still 0.
        Button wrong = Host.option(activity, "C", false);
        Host.drag(wrong, 300, activity.activeSyllButton.getY());
        idle(1500);
        assertEquals(wrong.getHeight() + activity.buttonParams.bottomMargin, wrong.getY(), 0.5);
        assertEquals(0, activity.currentTask.getLetterIndex());

        // Dropping the right C on the active slot fills slot 0 and moves the index to 1.
        Host.drag(Host.option(activity, "C", true), activity.activeSyllButton.getX(), activity.activeSyllButton.getY());
        assertEquals("C", ((Button) activity.syllablesContainer.getChildAt(0)).getText().toString());
        assertEquals(1, activity.currentTask.getLetterIndex());

        Host.solveWord(activity);
        assertEquals(View.VISIBLE, activity.nextBtn.getVisibility());
    }

    @org.junit.Test
    public void passingTheLastCardPassesTheTestAndOpensTheNext() {
        TestActivity activity = Host.openLevel(0).get();
        // Test 1 has four cards; each one is solved and Next is pressed, and the fourth press ends
        // the test.
        for (int card = 0; card < 4; card++) {
            Host.solveWord(activity);
            activity.nextBtn.performClick();
        }
        Intent complete = shadowOf(activity).getNextStartedActivity();
        assertEquals(TestComplete.class.getName(), complete.getComponent().getClassName());
        assertEquals(1, complete.getIntExtra("testId", 0));
        assertTrue(activity.isFinishing());

        List<Test> tests = TestDatabase.getInstance(RuntimeEnvironment.getApplication()).getAllTests();
        assertEquals(TestStatus.Passed, tests.get(0).getStatus());
        assertEquals(TestStatus.New, tests.get(1).getStatus());
        // One pass of test 1 leaves a stored score of 40.
        assertEquals(40, prefs.getInt("pref_score", 0));
    }

    @org.junit.Test
    public void arrowsMoveWithinReachedCardsAndTapsPlaySounds() {
        TestActivity activity = Host.openLevel(0).get();
        // The next arrow stays hidden while the furthest card reached is the one on screen.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.nextCardBtn).getVisibility());
        Host.solveWord(activity);
        activity.nextBtn.performClick();
        idle(3000);
        assertEquals("2/4", counter(activity));

        // A tap on the picture replays the word, and a tap on a filled slot replays its letter.
        activity.cardImage.performClick();
        assertEquals(R.raw.snd_dog, playing(activity));
        activity.syllablesContainer.getChildAt(0).performClick();
        assertEquals(R.raw.s_d, playing(activity));

        activity.findViewById(R.id.prevCardBtn).performClick();
        assertEquals("1/4", counter(activity));
        // The next arrow shows only after this idle, once the user is back on an earlier card.
        idle(1000);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.nextCardBtn).getVisibility());
        activity.findViewById(R.id.nextCardBtn).performClick();
        assertEquals("2/4", counter(activity));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.nextCardBtn).getVisibility());
    }

    @org.junit.Test
    public void aTestResumesAtItsSavedCard() {
        ActivityController<TestActivity> controller = Host.openLevel(0);
        Host.solveWord(controller.get());
        // Destroying the activity after one solved card stores card index 1 under pref_t1.
        controller.pause().stop().destroy();
        assertEquals(1, prefs.getInt("pref_t1", 0));

        assertEquals("2/4", counter(Host.openLevel(0).get()));
    }

    @org.junit.Test
    public void aCardWithNoLettersDrawsNoSyllables() {
        TestDatabase database = TestDatabase.getInstance(RuntimeEnvironment.getApplication());
        // getCards(1) runs first so the database is opened before the raw SQL runs against it.
        database.getCards(1);
        // An empty title for cat leaves the first card with no letters to place.
        database.getWritableDatabase().execSQL("UPDATE cards SET title=? WHERE name=?", new Object[] {"", "cat"});
        TestActivity activity = Host.openLevel(0).get();
        idle(3000);
        assertEquals(0, activity.syllablesContainer.getChildCount());
    }

    @org.junit.Test
    public void aTestWithNoCardsOpensEmptyAndSurvivesAPause() {
        TestDatabase database = TestDatabase.getInstance(RuntimeEnvironment.getApplication());
        database.getCards(1);
        // Test id 4 lies beyond the three seeded tests, so the activity finds no cards to show.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TestActivity.class)
                .putExtra("testId", 4).putExtra("status", "New").putExtra("category", "None");
        ActivityController<TestActivity> controller = Robolectric.buildActivity(TestActivity.class, intent).setup();
        controller.pause().resume();
        assertNull(controller.get().currentTask);
        // Test 1's four cards are still in place.
        assertEquals(4, database.getCards(1).size());
    }

    @org.junit.Test
    public void homeClosesTheTest() {
        TestActivity activity = Host.openLevel(0).get();
        activity.homeBtn.performClick();
        assertTrue(activity.isFinishing());
    }
}
