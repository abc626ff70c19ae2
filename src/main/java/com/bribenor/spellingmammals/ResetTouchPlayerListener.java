package com.bribenor.spellingmammals;

import android.media.MediaPlayer;

/**
 * Resets the player when a touched letter's sound ends. It does not release it.
 */
class ResetTouchPlayerListener implements MediaPlayer.OnCompletionListener {
    final TestActivity activity;

    ResetTouchPlayerListener(TestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        mp.reset();
    }
}
