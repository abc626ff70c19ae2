/*
 * After the feedback sound from PlayFeedbackSoundTask ends or fails, asks the activity to render
 * the syllables and then resets the player to idle.
 */
package com.bribenor.spellingmammals;

import android.media.MediaPlayer;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    final PlayFeedbackSoundTask owner;

    PlaybackCompletionListener(PlayFeedbackSoundTask owner) {
        this.owner = owner;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        this.owner.activity.renderSyllables();
        mp.reset();
    }
}
