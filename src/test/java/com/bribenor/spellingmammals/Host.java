package com.bribenor.spellingmammals;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.bribenor.spellingmammals.database.TestDatabase;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.time.Duration;

/** Does the device's part for the tests: media info, time, touches, and a fresh database. */
public final class Host {

    /** Fresh database and preferences; music off unless a test turns it on. */
    public static SharedPreferences setUp() throws Exception {
        // Every sound and video lasts 500 ms, and the idle waits in these tests are sized against
        // that.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(500, 0));
        // Clears the database singleton so each test starts from freshly seeded data.
        Field instance = TestDatabase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // A stored letter count skips the first-run dialogs; music off keeps the background player
        // stopped.
        prefs.edit().putString("pref_fakeSyllsNo", "4").putBoolean("pref_backmusic", false).commit();
        return prefs;
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Opens the launcher and taps the level at the index, as the user starts a test. */
    static ActivityController<TestActivity> openLevel(int index) {
        TestListActivity list = Robolectric.buildActivity(TestListActivity.class).setup().get();
        ((LinearLayout) list.findViewById(R.id.levels)).getChildAt(index).performClick();
        // The tap only records the intent; the test activity is then built from it here.
        Intent intent = shadowOf(list).getNextStartedActivity();
        return Robolectric.buildActivity(TestActivity.class, intent).setup();
    }

    /** The scattered option showing the text, or one that does not when wanted is false. */
    static Button option(TestActivity activity, String text, boolean wanted) {
        // Starts at 2 because the first two children are not letter options, as in 2 + 4 children
        // for four options.
        for (int i = 2; i < activity.fakeSyllablesContainer.getChildCount(); i++) {
            Button option = (Button) activity.fakeSyllablesContainer.getChildAt(i);
            if (option.getText().toString().equals(text) == wanted)
                return option;
        }
        // Null when nothing matches; passing that to drag throws a NullPointerException.
        return null;
    }

    static void drag(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, view.getX(), view.getY(), 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
        // Lets the move be handled before the release arrives.
        idle(50);
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Drags each right letter onto its slot, then waits for the praise, reveal and word sound. */
    static void solveWord(TestActivity activity) {
        idle(3000);
        while (!activity.currentTask.isDone()) {
            // Options show upper-case letters, so the symbol is upper-cased before matching.
            String symbol = activity.currentTask.getCurrentLetter().getSymbol().toUpperCase();
            drag(option(activity, symbol, true), activity.activeSyllButton.getX(), activity.activeSyllButton.getY());
            idle(3000);
        }
        idle(15000);
    }
}
