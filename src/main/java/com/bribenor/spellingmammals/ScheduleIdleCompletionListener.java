/*
 * When a clip completes, schedules the activity's idleRunnable on its idleHandler one second
 * later; the player itself is not reset here.
 */
package com.bribenor.spellingmammals;

import android.media.MediaPlayer;

class ScheduleIdleCompletionListener implements MediaPlayer.OnCompletionListener {
    final TestActivity activity;

    ScheduleIdleCompletionListener(TestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        this.activity.idleHandler.postDelayed(this.activity.idleRunnable, 1000);
    }
}
