package com.bribenor.spellingmammals;

import android.media.MediaPlayer;

/**
 * Resets the player when playback completes.
 */
class ResetOnCompletionListener implements MediaPlayer.OnCompletionListener {
    final TestActivity activity;

    ResetOnCompletionListener(TestActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        mp.reset();
    }
}
