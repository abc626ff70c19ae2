/*
 * Runs when the word sound started by LayoutAnimationRunnable ends. If taskFinishing is set, it
 * shows the next button and may raise maxTaskIndex. Either way, it clears the flag and resets the
 * shared player.
 */
package com.bribenor.spellingmammals;

import android.media.MediaPlayer;
import android.view.View;

class ShowNextCompletionListener implements MediaPlayer.OnCompletionListener {
    final LayoutAnimationRunnable owner;

    ShowNextCompletionListener(LayoutAnimationRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (this.owner.activity.taskFinishing) {
            this.owner.activity.nextBtn.setVisibility(View.VISIBLE);
            // Unlike LayoutAnimationRunnable, this sets maxTaskIndex one past the current task and
            // allows every word but the last. For example, with 10 words, activeTaskId 8 and
            // maxTaskIndex 5, the checks 5 < 9 and 8 < 9 pass, so it becomes 9.
            if (this.owner.activity.maxTaskIndex < this.owner.activity.activeTaskId + 1 && this.owner.activity.activeTaskId < this.owner.activity.testSession.getWordCount() - 1) {
                this.owner.activity.maxTaskIndex = this.owner.activity.activeTaskId + 1;
            }
        }
        this.owner.activity.taskFinishing = false;
        // Resets the activity's current syllablePlayer field rather than the mp argument.
        this.owner.activity.syllablePlayer.reset();
    }
}
