/*
 * Closes the test screen on tap. It stops, resets and releases the activity's shared
 * syllablePlayer and clears that field, then finishes the activity.
 */
package com.bribenor.spellingmammals;

import android.view.View;

class ExitClickListener implements View.OnClickListener {
    final TestActivity activity;

    ExitClickListener(TestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (this.activity.syllablePlayer != null) {
            if (this.activity.syllablePlayer.isPlaying() || this.activity.syllablePlayer.isLooping()) {
                this.activity.syllablePlayer.stop();
            }
            this.activity.syllablePlayer.reset();
            this.activity.syllablePlayer.release();
            this.activity.syllablePlayer = null;
        }
        this.activity.finish();
    }
}
