/*
 * When the video ends, stops, resets, releases and clears the activity's videoPlayer. It then
 * calls c() on interstitialAd when nothing was purchased and b() returns true, and otherwise
 * finishes the activity.
 */
package com.bribenor.spellingmammals;

import android.media.MediaPlayer;

class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
    final TestComplete activity;

    VideoCompletionListener(TestComplete activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (activity.videoPlayer != null) {
            activity.videoPlayer.stop();
            activity.videoPlayer.reset();
            activity.videoPlayer.release();
            activity.videoPlayer = null;
        }
        // Because of short-circuiting, b() is evaluated only when purchased is false.
        if (!activity.purchased && activity.interstitialAd.b()) {
            activity.interstitialAd.c();
        } else {
            activity.finish();
        }
    }
}
