/*
 * Error listener for the feedback player. Returning false reports the error as unhandled, so
 * MediaPlayer then calls the completion listener.
 */
package com.bribenor.spellingmammals;

import android.media.MediaPlayer;

class IgnoreErrorListener implements MediaPlayer.OnErrorListener {
    final PlayFeedbackSoundTask owner;

    IgnoreErrorListener(PlayFeedbackSoundTask owner) {
        this.owner = owner;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        return false;
    }
}
