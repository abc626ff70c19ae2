/*
 * When a card sound finishes, resets the activity's current syllablePlayer and posts idleRunnable
 * to idleHandler with a 1000 ms delay.
 */
package com.bribenor.spellingmammals;

import android.media.MediaPlayer;

class ReplayCompletionListener implements MediaPlayer.OnCompletionListener {
    final CardClickListener owner;

    ReplayCompletionListener(CardClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        owner.activity.syllablePlayer.reset();

        owner.activity.idleHandler.postDelayed(owner.activity.idleRunnable, 1000);
    }
}
