/*
 * Starts or advances the current task on tap, at most once per second by the shared
 * lastInteraction stamp. It sets taskAdvancing and hides the next button before advanceTask runs.
 */
package com.bribenor.spellingmammals;

import android.os.SystemClock;
import android.view.View;

class StartClickListener implements View.OnClickListener {
    final TestActivity activity;

    StartClickListener(TestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (SystemClock.elapsedRealtime() - this.activity.lastInteraction >= 1000) {
            this.activity.lastInteraction = SystemClock.elapsedRealtime();
            this.activity.taskAdvancing = true;
            this.activity.nextBtn.setVisibility(View.INVISIBLE);
            this.activity.advanceTask();
        }
    }
}
