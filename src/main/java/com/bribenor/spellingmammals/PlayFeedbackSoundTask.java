/*
 * Plays the current card's snd_ sound asynchronously through a new shared syllablePlayer, unless
 * the activity is paused or finishing or the resource is missing. Playback starts in
 * StartOnPreparedListener once preparation ends. IgnoreErrorListener leaves errors unhandled, so
 * PlaybackCompletionListener, which calls renderSyllables, runs after success or failure. An
 * exception while setting up the player is logged to Crashlytics, and the task ends without
 * playing.
 */
package com.bribenor.spellingmammals;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;

import com.crashlytics.android.Crashlytics;

class PlayFeedbackSoundTask implements Runnable {
    final TestActivity activity;

    PlayFeedbackSoundTask(TestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!this.activity.paused) {
            int resId = this.activity.getResources().getIdentifier(String.format("snd_%s", this.activity.currentTask.getCard().name), "raw", this.activity.getPackageName());
            if (!(resId == 0 || this.activity.isFinishing())) {
                if (this.activity.syllablePlayer != null) {
                    if (this.activity.syllablePlayer.isPlaying() || this.activity.syllablePlayer.isLooping()) {
                        this.activity.syllablePlayer.stop();
                    }
                    this.activity.syllablePlayer.reset();
                    this.activity.syllablePlayer.release();
                    this.activity.syllablePlayer = null;
                }
                try {
                    this.activity.syllablePlayer = new MediaPlayer();
                    // The raw resource is addressed as an android.resource URI built from the
                    // package name and the numeric resource id, which setDataSource accepts with a
                    // Context.
                    Uri mediaPath = Uri.parse("android.resource://" + this.activity.getPackageName() + "/" + resId);
                    this.activity.syllablePlayer.setDataSource(this.activity.appContext, mediaPath);
                    this.activity.syllablePlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    // prepareAsync returns at once, so start has to wait for the prepared
                    // callback.
                    this.activity.syllablePlayer.prepareAsync();
                    this.activity.syllablePlayer.setOnPreparedListener(new StartOnPreparedListener(this));
                    this.activity.syllablePlayer.setOnErrorListener(new IgnoreErrorListener(this));
                    this.activity.syllablePlayer.setOnCompletionListener(new PlaybackCompletionListener(this));
                } catch (Exception e) {
                    Crashlytics.log(Log.ERROR, "MediaPlayer crashed with exception: ", e.getMessage());
                    Crashlytics.logException(e);
                }
            }
        }
    }
}
