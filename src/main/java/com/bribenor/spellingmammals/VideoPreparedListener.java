/*
 * Starts playback on the MediaPlayer passed to the callback as soon as it reports that it is
 * prepared.
 */
package com.bribenor.spellingmammals;

import android.media.MediaPlayer;

class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    final TestComplete activity;

    VideoPreparedListener(TestComplete activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
    }
}
