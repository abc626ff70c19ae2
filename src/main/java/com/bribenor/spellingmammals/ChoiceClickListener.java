/*
 * Handles a tap on a tile in the syllables container by playing the sound for the letter at that
 * tile's position. The tile's child index is used directly as the letter index, and the sound name
 * depends on the activity's spelling mode. The activity's shared syllablePlayer is released and
 * replaced, and a ResetPlayerListener resets it when the clip ends.
 */
package com.bribenor.spellingmammals;

import android.media.MediaPlayer;
import android.view.View;

class ChoiceClickListener implements View.OnClickListener {
    final TestActivity activity;

    ChoiceClickListener(TestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String syllSoundFileName;
        // Skips taps when there is no task, card or title yet.
        if (!(this.activity.currentTask == null || this.activity.currentTask.getCard() == null || this.activity.currentTask.getCard().title == null)) {
            int resId;
            int syllableIndex = this.activity.syllablesContainer.indexOfChild(v);
            // Sound mode uses the s_ prefix and letter mode uses l_. A symbol "k" becomes s_k or
            // l_k.
            if (this.activity.soundSpellingMode) {
                syllSoundFileName = String.format("s_%s", this.activity.currentTask.getLetters()[syllableIndex].getSymbol());
            } else {
                syllSoundFileName = String.format("l_%s", this.activity.currentTask.getLetters()[syllableIndex].getSymbol());
            }
            resId = this.activity.getResources().getIdentifier(syllSoundFileName, "raw", this.activity.getPackageName());
            // No sound plays when the resource is missing or while the activity's taskFinishing
            // flag is set; a tap in either case does nothing.
            if (resId != 0 && !this.activity.taskFinishing) {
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
                this.activity.syllablePlayer.setOnCompletionListener(new ResetPlayerListener(this));
            }
        }
    }
}
