/*
 * Tests the TestComplete screen for test 1. Handing it a surface texture starts the video. Because
 * Host.setUp makes the video last half a second, the player is released and the activity finishes
 * once it ends. A second surface releases the first player, and a stored purchase leaves
 * interstitialAd null.
 */
package com.bribenor.spellingmammals;

import static com.bribenor.spellingmammals.Host.idle;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.SurfaceTexture;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class TestCompleteTest {
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        prefs = Host.setUp();
    }

    /** Opens the end screen of test 1 and hands it the surface, as the host does. */
    private static TestComplete playVideo() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TestComplete.class).putExtra("testId", 1);
        TestComplete activity = Robolectric.buildActivity(TestComplete.class, intent).setup().get();
        // The surface callback is called directly with a 640 by 360 size, standing in for the
        // moment the window provides one.
        activity.onSurfaceTextureAvailable(new SurfaceTexture(0), 640, 360);
        idle(100);
        assertTrue(activity.videoPlayer.isPlaying());
        assertFalse(activity.isFinishing());
        return activity;
    }

    @Test
    public void theVideoPlaysThenTheInterstitialShowsAndClosesTheScreen() {
        TestComplete activity = playVideo();
        ShadowMediaPlayer video = shadowOf(activity.videoPlayer);
        assertTrue(activity.interstitialAd.b());

        // 500 ms is the video length set in Host.setUp, so completion has been handled by now.
        idle(500);
        assertNull(activity.videoPlayer);
        // END is the shadow's state once the player has been released.
        assertTrue(video.getState() == ShadowMediaPlayer.State.END);
        assertFalse(activity.interstitialAd.b());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aSurfaceThatComesBackReleasesTheOldPlayer() {
        TestComplete activity = playVideo();
        ShadowMediaPlayer first = shadowOf(activity.videoPlayer);
        activity.onSurfaceTextureAvailable(new SurfaceTexture(0), 640, 360);
        // The earlier player ends up released instead of staying alive beside the new one.
        assertTrue(first.getState() == ShadowMediaPlayer.State.END);
    }

    @Test
    public void aPurchaseSkipsTheAd() {
        prefs.edit().putBoolean("pref_purchased", true).commit();
        TestComplete activity = playVideo();
        // With a purchase stored no interstitial is built, yet the screen still finishes when the
        // video ends.
        assertNull(activity.interstitialAd);

        idle(500);
        assertTrue(activity.isFinishing());
    }
}
