/*
 * Resets the player to idle, without releasing it, once a letter sound started by
 * AnimateRevealRunnable finishes.
 */
package com.bribenor.spellingmammals;

import android.media.MediaPlayer;

class ClearPlayerListener implements MediaPlayer.OnCompletionListener {
    final AnimateRevealRunnable owner;

    ClearPlayerListener(AnimateRevealRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        mp.reset();
    }
}
