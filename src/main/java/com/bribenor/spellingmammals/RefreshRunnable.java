/*
 * Re-runs the active syllable's animation, then restarts the activity's idle timer.
 */
package com.bribenor.spellingmammals;

class RefreshRunnable implements Runnable {
    final TestActivity activity;

    RefreshRunnable(TestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.animateActiveSyll();
        this.activity.resetIdleTimer();
    }
}
