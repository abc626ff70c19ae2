// Stand-in for the Crashlytics crash-report service: nothing is sent, entries go to android.util.Log.
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {
    private static final String TAG = "Crashlytics";

    public static void log(int priority, String tag, String msg) {
        // Crashlytics also keeps the line for its next report. Here it only reaches Log.
        Log.println(priority, TAG, tag + " " + msg);
    }

    public static void logException(Throwable throwable) {
        Log.e(TAG, "Non-fatal exception", throwable);
    }
}
