/*
 * Global-layout callback that calls a() on the activity's boomMenu once it exists, or logs an
 * error to Crashlytics when boomMenu is null.
 */
package com.bribenor.spellingmammals;

import android.util.Log;
import android.view.ViewTreeObserver;

@SuppressWarnings("deprecation")
class BmbLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final TestListActivity activity;

    BmbLayoutListener(TestListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        if (activity.boomMenu != null) {
            activity.boomMenu.a();
            // It is removed after the first successful call so that a() is not repeated on later
            // layout passes. The null branch leaves it registered.
            activity.boomMenu.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        } else {
            com.crashlytics.android.Crashlytics.log(Log.ERROR, "Bmb is null", "");
        }
    }
}
