/*
 * Moves the test back one word on tap, like NextClickListener in reverse. Taps less than a second
 * after lastInteraction are dropped, and nothing happens on the first word. Otherwise the shared
 * player is released, the next button hidden, the session index and currentTask stepped back
 * together, and the task renewed and its card shown.
 */
package com.bribenor.spellingmammals;

import android.os.SystemClock;
import android.view.View;

class PreviousClickListener implements View.OnClickListener {
    final TestActivity activity;

    PreviousClickListener(TestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (SystemClock.elapsedRealtime() - this.activity.lastInteraction >= 1000) {
            this.activity.lastInteraction = SystemClock.elapsedRealtime();
            if (this.activity.activeTaskId > 0) {
                if (this.activity.syllablePlayer != null) {
                    if (this.activity.syllablePlayer.isPlaying() || this.activity.syllablePlayer.isLooping()) {
                        this.activity.syllablePlayer.stop();
                    }
                    this.activity.syllablePlayer.reset();
                    this.activity.syllablePlayer.release();
                    this.activity.syllablePlayer = null;
                }
                this.activity.nextBtn.setVisibility(View.INVISIBLE);
                // activeTaskId and the session's current index are kept equal, and currentTask is
                // read back from the session.
                this.activity.activeTaskId--;
                this.activity.testSession.setCurrentIndex(this.activity.activeTaskId);
                this.activity.currentTask = this.activity.testSession.getCurrentWord();
                this.activity.currentTask.renew();
                this.activity.showCard(this.activity.currentTask);
            }
        }
    }
}
