/*
 * Plays the sound for the current card when the card is tapped. Any earlier player is released
 * first, and when playback ends control passes to ReplayCompletionListener.
 */
package com.bribenor.spellingmammals;

import android.media.MediaPlayer;
import android.view.View;

class CardClickListener implements View.OnClickListener {
    final TestActivity activity;

    CardClickListener(TestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Looks up raw resource "snd_" plus the card name, e.g. "cat" gives snd_cat; 0 means
        // none exists and the tap does nothing.
        int soundResId = activity.getResources().getIdentifier(String.format("snd_%s", activity.currentTask.getCard().name), "raw", activity.getPackageName());
        if (soundResId != 0) {
            // Taps are ignored while the task is finishing or a render is pending, and this check
            // happens before the existing player is touched.
            if (activity.taskFinishing || activity.renderPending)
                return;
            // The previous player is stopped if it is active, then reset and released, so the
            // activity holds at most one MediaPlayer at a time.
            if (activity.syllablePlayer != null) {
                if (activity.syllablePlayer.isPlaying() || activity.syllablePlayer.isLooping())
                    activity.syllablePlayer.stop();
                activity.syllablePlayer.reset();
                activity.syllablePlayer.release();
                activity.syllablePlayer = null;
            }
            activity.syllablePlayer = MediaPlayer.create(activity.appContext, soundResId);
            activity.syllablePlayer.start();
            // The listener is attached after start(). When playback ends it resets this player and
            // schedules the idle runnable.
            activity.syllablePlayer.setOnCompletionListener(new ReplayCompletionListener(this));
        }
    }
}
