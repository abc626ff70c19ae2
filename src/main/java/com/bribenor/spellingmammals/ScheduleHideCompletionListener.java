package com.bribenor.spellingmammals;

import android.media.MediaPlayer;

/**
 * Starts the idle runnable 1000 ms after playback ends.
 */
class ScheduleHideCompletionListener implements MediaPlayer.OnCompletionListener {
    final TestActivity activity;

    ScheduleHideCompletionListener(TestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        this.activity.idleHandler.postDelayed(this.activity.idleRunnable, 1000);
    }
}
