package com.bribenor.spellingmammals;

import android.media.MediaPlayer;

/**
 * Resets the player on completion. It does not release it.
 */
class ReleasePlayerListener implements MediaPlayer.OnCompletionListener {
    final TestActivity activity;

    ReleasePlayerListener(TestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        mp.reset();
    }
}
