/*
 * Moves the test forward one word on tap. Taps that come within one second of the activity's
 * lastInteraction are ignored, and that timestamp is shared with the previous and start buttons.
 * On the last word the tap only hides the next button. Otherwise the shared player is released,
 * the session index and currentTask are advanced together, and the task is renewed and its card
 * shown.
 */
package com.bribenor.spellingmammals;

import android.os.SystemClock;
import android.view.View;

class NextClickListener implements View.OnClickListener {
    final TestActivity activity;

    NextClickListener(TestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A tap 800 ms after the last accepted one gives 800 < 1000, so it is dropped without
        // updating the timestamp.
        if (SystemClock.elapsedRealtime() - this.activity.lastInteraction >= 1000) {
            this.activity.lastInteraction = SystemClock.elapsedRealtime();
            this.activity.nextBtn.setVisibility(View.INVISIBLE);
            // With 5 words the last valid activeTaskId is 4, so a move happens only from tasks 0
            // to 3.
            if (this.activity.activeTaskId < this.activity.testSession.getWordCount() - 1) {
                if (this.activity.syllablePlayer != null) {
                    if (this.activity.syllablePlayer.isPlaying() || this.activity.syllablePlayer.isLooping()) {
                        this.activity.syllablePlayer.stop();
                    }
                    this.activity.syllablePlayer.reset();
                    this.activity.syllablePlayer.release();
                    this.activity.syllablePlayer = null;
                }
                this.activity.activeTaskId++;
                this.activity.testSession.setCurrentIndex(this.activity.activeTaskId);
                this.activity.currentTask = this.activity.testSession.getCurrentWord();
                this.activity.currentTask.renew();
                this.activity.showCard(this.activity.currentTask);
            }
        }
    }
}
