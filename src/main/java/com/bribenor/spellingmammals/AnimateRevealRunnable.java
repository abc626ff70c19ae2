/*
 * Plays the sound for one letter of the current task and bounces one tile in the activity's
 * syllables container, first stopping the bounce on the tile before it. Each instance holds one
 * letter index and a caller-supplied counts array. Slot 1 of that array picks the tile to bounce
 * and is advanced after each run, so runs that share the array must happen in order. The
 * activity's single syllablePlayer is released and replaced, and a ClearPlayerListener resets it
 * when the clip ends.
 */
package com.bribenor.spellingmammals;

import android.media.MediaPlayer;
import android.view.View;

class AnimateRevealRunnable implements Runnable {
    final int[] counts;
    final TestActivity activity;
    final int index;

    AnimateRevealRunnable(TestActivity activity, int index, int[] counts) {
        this.activity = activity;
        this.index = index;
        this.counts = counts;
    }

    @Override
    public void run() {
        String syllSoundFileName;
        int resId;
        // Index 0 has no earlier tile, so only later runs stop a previous bounce.
        if (this.index > 0) {
            View prevSyllable = this.activity.syllablesContainer.getChildAt(this.index - 1);
            if (prevSyllable != null) {
                prevSyllable.clearAnimation();
            }
        }
        // While paused, neither the sound nor the bounce runs, and counts[1] is not advanced.
        if (!this.activity.paused) {
            if (this.activity.soundSpellingMode) {
                syllSoundFileName = String.format("s_%s", this.activity.currentTask.getLetters()[this.index].getSymbol());
            } else {
                syllSoundFileName = String.format("l_%s", this.activity.currentTask.getLetters()[this.index].getSymbol());
            }
            // getIdentifier returns 0 when no raw resource has that name; the sound is then
            // skipped, but the bounce below still runs.
            resId = this.activity.getResources().getIdentifier(syllSoundFileName, "raw", this.activity.getPackageName());
            if (!(resId == 0 || this.activity.isFinishing() || this.activity.paused)) {
                // The old player is stopped, reset and released before it is replaced, so only one
                // clip plays at a time.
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
                this.activity.syllablePlayer.setOnCompletionListener(new ClearPlayerListener(this));
            }
            // The tile comes from counts[1], not from index, so the two can differ. With counts[1]
            // at 2, the third tile bounces and the slot becomes 3.
            this.activity.syllablesContainer.getChildAt(this.counts[1]).startAnimation(this.activity.bounceAnim);
            this.counts[1] = this.counts[1] + 1;
        }
    }
}
