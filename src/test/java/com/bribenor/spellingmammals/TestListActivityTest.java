/*
 * Robolectric tests of the launcher, using the seeded data and Host.setUp's preferences; because
 * four letters are stored, no first-run dialog shows unless a test clears the preferences. They
 * check the level buttons and the intent a level starts, the two first-run dialogs, every menu
 * item by its index, the feedback prompt's three answers across launches, and a purchase that
 * reopens a closed test and removes the banner.
 */
package com.bribenor.spellingmammals;

import static com.bribenor.spellingmammals.Host.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.bribenor.spellingmammals.database.TestDatabase;
import com.bribenor.spellingmammals.tests.PromptMode;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TestListActivityTest {
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        prefs = Host.setUp();
    }

    private static TestListActivity launch() {
        TestListActivity activity = Robolectric.buildActivity(TestListActivity.class).setup().get();
        // Runs main-thread work due within 100 ms before the caller checks the screen.
        idle(100);
        return activity;
    }

    private static Button level(TestListActivity activity, int index) {
        return (Button) ((ViewGroup) activity.findViewById(R.id.levels)).getChildAt(index);
    }

    /** The menu's buttons: the "Menu" button, then the column of items. */
    private static ViewGroup menuItems(TestListActivity activity) {
        return (ViewGroup) activity.boomMenu.getChildAt(1);
    }

    private static Intent tapMenuItem(TestListActivity activity, int index) {
        menuItems(activity).getChildAt(index).performClick();
        // Null when the tap starts no activity, as with the buy and score items.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void launchListsTheSeededTestsWithOnlyOpenOnesPlayable() {
        TestListActivity activity = launch();
        // Three seeded tests: only the first, Pets, is open, and the banner is still showing.
        assertEquals(3, ((ViewGroup) activity.findViewById(R.id.levels)).getChildCount());
        assertEquals("Pets", level(activity, 0).getText().toString());
        assertTrue(level(activity, 0).isEnabled());
        assertFalse(level(activity, 1).isEnabled());
        assertFalse(level(activity, 2).isEnabled());
        assertTrue(activity.findViewById(R.id.adView).isShown());
        // pref_fakeSyllsNo is stored and the score is 0, so neither dialog shows.
        assertNull(ShadowDialog.getLatestDialog());

        level(activity, 0).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(TestActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("testId", 0));
        // The status travels as the enum constant's name string.
        assertEquals("New", intent.getStringExtra("status"));
        assertEquals("Pets", intent.getStringExtra("category"));
    }

    @Test
    public void firstRunAsksTheSpellingMethodThenTheLettersAndOpensTheMenu() {
        // Clearing the preferences removes pref_fakeSyllsNo, which brings back the first-run path.
        prefs.edit().clear().commit();
        TestListActivity activity = launch();
        // The menu items stay hidden until both first-run choices are made.
        assertEquals(View.GONE, menuItems(activity).getVisibility());

        // Item 1 of the method list stores spellingMethod false, item 2 of the letter list stores
        // 6, and the same pair of choices switches music on.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(2);
        idle(100);
        assertEquals("false", prefs.getString("pref_spellingMethod", null));
        assertEquals("6", prefs.getString("pref_fakeSyllsNo", null));
        assertTrue(prefs.getBoolean("pref_backmusic", false));
        assertEquals(View.VISIBLE, menuItems(activity).getVisibility());
    }

    @Test
    public void menuItemsOpenSettingsShareStorePagesAndShowTheScore() {
        // A score of 40 fills the score label, and Never keeps the feedback prompt from covering
        // the menu.
        prefs.edit().putInt("pref_score", 40).putString("pref_feedbackStatus", "Never").commit();
        TestListActivity activity = launch();
        activity.boomMenu.a();

        Intent settings = tapMenuItem(activity, 0);
        assertEquals(SettingsActivity.class.getName(), settings.getComponent().getClassName());
        // "testList" is not "test", so going back from settings restarts no test.
        assertEquals("testList", settings.getStringExtra("returnActivity"));

        Intent share = tapMenuItem(activity, 1);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent sent = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(activity.getString(R.string.recommendation), sent.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(activity.getString(R.string.recommendation) + " " + activity.storeUri, sent.getStringExtra(Intent.EXTRA_TEXT));

        assertEquals(activity.devPageUri, tapMenuItem(activity, 2).getData());
        // Item 3 opens the store app's page for this package directly.
        assertEquals("market://details?id=com.bribenor.spellingmammals", tapMenuItem(activity, 3).getDataString());

        // Set through BillingListener.onInitialised by the time the launch has idled.
        assertTrue(activity.billingReady);
        assertNull(tapMenuItem(activity, 4));
        assertNull(activity.findViewById(R.id.adView));
        assertFalse(prefs.getBoolean("pref_purchased", false));

        // Child 5 is the score label, filled from pref_score on resume.
        assertEquals("Score: 40", ((TextView) menuItems(activity).getChildAt(5)).getText().toString());
        assertNull(tapMenuItem(activity, 5));
    }

    /** Whether the feedback prompt shows; if so, answers it with the button. */
    private static boolean answerPrompt(int button) {
        // Reset so that on the next launch a prompt is the latest dialog only if that launch shows
        // one; a null or hidden dialog means no prompt.
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        ShadowDialog.reset();
        if (prompt == null || !prompt.isShowing())
            return false;
        prompt.getButton(button).performClick();
        idle(100);
        return true;
    }

    @Test
    public void feedbackPromptKeepsTheAnswerAcrossLaunches() {
        prefs.edit().putInt("pref_score", 40).commit();
        launch();
        // Later stores Ask, which still prompts on the next launch; Do not ask stores Never, and
        // after that no prompt shows.
        assertTrue(answerPrompt(AlertDialog.BUTTON_NEUTRAL));
        assertEquals(PromptMode.Ask.name(), prefs.getString("pref_feedbackStatus", null));

        launch();
        assertTrue(answerPrompt(AlertDialog.BUTTON_NEGATIVE));
        assertEquals(PromptMode.Never.name(), prefs.getString("pref_feedbackStatus", null));
        launch();
        assertFalse(answerPrompt(AlertDialog.BUTTON_POSITIVE));

        // Back in Check mode, OK opens the store app page and also stores Never.
        prefs.edit().putString("pref_feedbackStatus", PromptMode.Check.name()).commit();
        TestListActivity activity = launch();
        assertTrue(answerPrompt(AlertDialog.BUTTON_POSITIVE));
        assertEquals("market://details?id=com.bribenor.spellingmammals", shadowOf(activity).getNextStartedActivity().getDataString());
        assertEquals(PromptMode.Never.name(), prefs.getString("pref_feedbackStatus", null));
    }

    @Test
    public void purchaseReopensClosedTestsAndRemovesTheBanner() {
        TestDatabase database = TestDatabase.getInstance(RuntimeEnvironment.getApplication());
        // getAllTests runs first to open the database, so completeTest has rows to change; with
        // tests 1 and 2 completed, the third button is still disabled.
        database.getAllTests();
        database.completeTest(1, 40);
        database.completeTest(2, 40);
        TestListActivity activity = launch();
        assertFalse(level(activity, 2).isEnabled());

        // The billing callback's onPurchased is called directly, with the package name as the
        // product id.
        activity.billingProcessor.callback.onPurchased("com.bribenor.spellingmammals");
        assertTrue(prefs.getBoolean("pref_purchased", false));
        assertTrue(level(activity, 2).isEnabled());
        assertNull(activity.findViewById(R.id.adView));

        // A new launch reads pref_purchased and drops the banner in onCreate.
        assertNull(launch().findViewById(R.id.adView));
    }
}
