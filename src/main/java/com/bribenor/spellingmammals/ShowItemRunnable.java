/*
 * Shows the fake-syllable choices for one letter of the current task, generating that letter's
 * options only when they are still null, so options built earlier are kept.
 */
package com.bribenor.spellingmammals;

class ShowItemRunnable implements Runnable {
    final TestActivity activity;
    final int index;

    ShowItemRunnable(TestActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void run() {
        if (this.activity.currentTask.getLetters()[this.index].getOptions() == null) {
            this.activity.currentTask.getLetters()[this.index].regenerateOptions();
        }
        this.activity.showFakeSyllables(this.activity.currentTask.getLetters()[this.index].getOptions(), this.activity.buttonParams);
    }
}
