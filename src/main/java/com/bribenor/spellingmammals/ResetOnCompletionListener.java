/*
 * Resets a MediaPlayer to idle when its clip completes, without releasing it, so whoever holds the
 * player must still release it.
 */
package com.bribenor.spellingmammals;

import android.media.MediaPlayer;

class ResetOnCompletionListener implements MediaPlayer.OnCompletionListener {
    final TestActivity activity;

    ResetOnCompletionListener(TestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        mp.reset();
    }
}
