/*
 * Robolectric tests of the settings screen. Each starts from Host.setUp, with four letters and
 * music off. Settings are changed by tapping the preference list, and both the stored preferences
 * and what a new TestActivity does with them are checked. One test opens settings from the
 * launcher menu; the other opens them from a running test, where pressing back must restart that
 * same test.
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
import android.preference.PreferenceScreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        prefs = Host.setUp();
    }

    /** Taps the setting at the index, and for a list picks the item. */
    @SuppressWarnings("deprecation")
    private static void choose(SettingsActivity settings, int index, int item) {
        // Simulates a tap on the row as the list view would report it.
        PreferenceScreen screen = settings.getPreferenceScreen();
        screen.onItemClick(settings.getListView(), null, index, 0);
        idle(100);
        // A negative item marks a row that toggles in place with no dialog, as the music switch at
        // index 0 does.
        if (item >= 0)
            ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, item, item);
        idle(100);
    }

    @Test
    public void changesAreStoredAndPlayedByTheNextTest() {
        TestListActivity list = Robolectric.buildActivity(TestListActivity.class).setup().get();
        // The second child of the boom menu holds the column of items, and its first item opens
        // settings.
        list.boomMenu.a();
        ((android.view.ViewGroup) list.boomMenu.getChildAt(1)).getChildAt(0).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, open).setup().get();
        assertTrue(settings.getSupportActionBar() != null);

        // Index 0 switches music from false to true; index 1 item 2 stores six letters, and index
        // 2 item 1 stores spellingMethod false.
        choose(settings, 0, -1);
        assertTrue(prefs.getBoolean("pref_backmusic", false));
        choose(settings, 1, 2);
        choose(settings, 2, 1);
        assertEquals("6", prefs.getString("pref_fakeSyllsNo", null));
        assertEquals("false", prefs.getString("pref_spellingMethod", null));

        // A fresh TestActivity picks up all three new values on creation.
        TestActivity test = Host.openLevel(0).get();
        assertEquals(6, test.fakeSyllCount);
        assertFalse(test.soundSpellingMode);
        assertTrue(test.backMusicPlayer.isPlaying());

        choose(settings, 0, -1);
        assertFalse(prefs.getBoolean("pref_backmusic", true));
        assertFalse(Host.openLevel(0).get().backMusicPlayer.isPlaying());

        // Opened from the launcher, returnActivity is not "test", so back only finishes.
        settings.onBackPressed();
        assertTrue(settings.isFinishing());
        assertNull(shadowOf(settings).getNextStartedActivity());
    }

    @Test
    public void backFromATestsSettingsResumesThatTestWithTheNewSettings() {
        TestActivity test = Host.openLevel(0).get();
        assertEquals(4, test.fakeSyllCount);
        test.settingsBtn.performClick();
        assertTrue(test.isFinishing());
        Intent open = shadowOf(test).getNextStartedActivity();
        assertEquals("test", open.getStringExtra("returnActivity"));

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, open).setup().get();
        // Item 1 of the letter list gives five letters, one fewer than item 2 in the other test.
        choose(settings, 1, 1);
        settings.onBackPressed();
        Intent back = shadowOf(settings).getNextStartedActivity();
        assertEquals(TestActivity.class.getName(), back.getComponent().getClassName());

        TestActivity resumed = Robolectric.buildActivity(TestActivity.class, back).setup().get();
        assertEquals(1, resumed.testSession.getId());
        assertEquals(5, resumed.fakeSyllCount);
        idle(3000);
        // The first two children of the container are not letter options, so five letters make
        // seven children.
        assertEquals(2 + 5, resumed.fakeSyllablesContainer.getChildCount());
    }
}
