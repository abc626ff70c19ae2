/*
 * Resets the player to idle, without releasing it, once a tapped letter's sound from
 * ChoiceClickListener finishes.
 */
package com.bribenor.spellingmammals;

import android.media.MediaPlayer;

class ResetPlayerListener implements MediaPlayer.OnCompletionListener {
    final ChoiceClickListener owner;

    ResetPlayerListener(ChoiceClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        mp.reset();
    }
}
