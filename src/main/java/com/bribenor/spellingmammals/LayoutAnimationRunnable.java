/*
 * Finishes the reveal of a word. For a task with more than one letter, it stops the last tile's
 * bounce, plays the word's snd_ sound through the shared syllablePlayer and bounces every tile at
 * once, leaving ShowNextCompletionListener to act when the sound ends. For a single-letter task,
 * it skips the sound and animation, shows the next button straight away, clears taskFinishing and
 * may update maxTaskIndex.
 */
package com.bribenor.spellingmammals;

import android.media.MediaPlayer;
import android.view.View;

class LayoutAnimationRunnable implements Runnable {
    final TestActivity activity;

    LayoutAnimationRunnable(TestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (this.activity.currentTask.getLetters().length > 1) {
            View prevEnd = this.activity.syllablesContainer.getChildAt(this.activity.syllablesContainer.getChildCount() - 1);
            if (prevEnd != null) {
                prevEnd.clearAnimation();
            }
            if (!this.activity.paused) {
                String mediaFileName = String.format("snd_%s", this.activity.currentTask.getCard().name);
                int resId = this.activity.getResources().getIdentifier(mediaFileName, "raw", this.activity.getPackageName());
                if (!(resId == 0 || this.activity.isFinishing())) {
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
                    this.activity.syllablePlayer.setOnCompletionListener(new ShowNextCompletionListener(this));
                }
                // Counts only non-null letters, so letter index j and childIndex can
                // differ.
                int childIndex = 0;
                for (int j = 0; j < this.activity.currentTask.getLetters().length; j++) {
                    if (this.activity.currentTask.getLetters()[j] != null) {
                        this.activity.syllablesContainer.getChildAt(childIndex).startAnimation(this.activity.bounceAnim);
                        childIndex++;
                    }
                }
            }
            // Returning here leaves the next button and taskFinishing to the completion listener
            // on the multi-letter path.
            return;
        }
        this.activity.nextBtn.setVisibility(View.VISIBLE);
        this.activity.taskFinishing = false;
        // maxTaskIndex moves to the current task only while it lags behind and the task is not
        // among the last two. For example, with 10 words, activeTaskId 3 and maxTaskIndex 2, the
        // checks 2 < 4 and 3 < 8 both pass, so maxTaskIndex becomes 3.
        if (this.activity.maxTaskIndex < this.activity.activeTaskId + 1 && this.activity.activeTaskId < this.activity.testSession.getWordCount() - 2) {
            this.activity.maxTaskIndex = this.activity.activeTaskId;
        }
    }
}
