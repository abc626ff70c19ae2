package com.bribenor.spellingmammals;

/**
 * Replays the active syllable animation and restarts the idle timer.
 */
class RefreshRunnable implements Runnable {
    final TestActivity activity;

    RefreshRunnable(TestActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public void run() {
        this.activity.animateActiveSyll();
        this.activity.resetIdleTimer();
    }
}
