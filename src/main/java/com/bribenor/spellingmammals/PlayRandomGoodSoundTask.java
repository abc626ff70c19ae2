/*
 * Plays one of the raw sounds good0 to good7, picked at random, through a fresh shared
 * syllablePlayer. NextRoundCompletionListener calls animateSyllables when the sound ends.
 */
package com.bribenor.spellingmammals;

import android.media.MediaPlayer;

import java.util.Random;

class PlayRandomGoodSoundTask implements Runnable {
    final TestActivity activity;

    PlayRandomGoodSoundTask(TestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // nextInt(8) yields 0 to 7. A missing resource gives id 0, so nothing plays and the
        // chained animateSyllables call does not happen either.
        int resId = this.activity.getResources().getIdentifier("good" + new Random().nextInt(8), "raw", this.activity.getPackageName());
        if (resId != 0 && !this.activity.isFinishing() && !this.activity.paused) {
            if (this.activity.syllablePlayer != null) {
                if (this.activity.syllablePlayer.isPlaying() || this.activity.syllablePlayer.isLooping()) {
                    this.activity.syllablePlayer.stop();
                }
                this.activity.syllablePlayer.reset();
                this.activity.syllablePlayer.release();
                this.activity.syllablePlayer = null;
            }
            this.activity.syllablePlayer = MediaPlayer.create(this.activity.appContext, resId);
            this.activity.syllablePlayer.start();
            this.activity.syllablePlayer.setOnCompletionListener(new NextRoundCompletionListener(this));
        }
    }
}
