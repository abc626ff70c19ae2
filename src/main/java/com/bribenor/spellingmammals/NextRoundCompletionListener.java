/*
 * When the praise sound from PlayRandomGoodSoundTask ends, resets the player and asks the activity
 * to animate its syllables, so the next step follows the clip.
 */
package com.bribenor.spellingmammals;

import android.media.MediaPlayer;

class NextRoundCompletionListener implements MediaPlayer.OnCompletionListener {
    final PlayRandomGoodSoundTask owner;

    NextRoundCompletionListener(PlayRandomGoodSoundTask owner) {
        this.owner = owner;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        mp.reset();
        this.owner.activity.animateSyllables();
    }
}
