/*
 * Overrides three callbacks of an ad listener base class: a() finishes the activity, a(int) logs
 * the error code to Crashlytics, and d() does nothing.
 */
package com.bribenor.spellingmammals;

import android.util.Log;

class InterstitialAdListener extends com.google.android.gms.ads.b_2 {
    final TestComplete activity;

    InterstitialAdListener(TestComplete activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
        activity.finish();
    }

    @Override
    public void a(int errorCode) {
        com.crashlytics.android.Crashlytics.log(Log.ERROR, "Ad was failed to load", "Error code: " + errorCode);
    }

    @Override
    public void d() {
    }
}
