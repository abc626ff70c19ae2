/*
 * Starts playback as soon as the asynchronously prepared feedback player from
 * PlayFeedbackSoundTask is ready.
 */
package com.bribenor.spellingmammals;

import android.media.MediaPlayer;

class StartOnPreparedListener implements MediaPlayer.OnPreparedListener {
    final PlayFeedbackSoundTask owner;

    StartOnPreparedListener(PlayFeedbackSoundTask owner) {
        this.owner = owner;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
    }
}
