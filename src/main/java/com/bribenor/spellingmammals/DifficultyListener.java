/*
 * Saves the choice from a difficulty dialog into shared preferences, fills in any remaining
 * preference defaults, and then has the activity attach the boom-menu layout listener.
 */
package com.bribenor.spellingmammals;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

class DifficultyListener implements DialogInterface.OnClickListener {
    final TestListActivity activity;
    /**
     * This is the index chosen in the earlier spelling-method dialog: 0 stores "true" for
     * pref_spellingMethod, and any other value stores "false".
     */
    final int methodIndex;

    DifficultyListener(TestListActivity activity, int methodIndex) {
        this.activity = activity;
        this.methodIndex = methodIndex;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SharedPreferences.Editor e = activity.prefs.edit();
        if (methodIndex == 0) {
            e.putString("pref_spellingMethod", "true");
        } else {
            e.putString("pref_spellingMethod", "false");
        }
        // The dialog position is offset by 4, so item 0 stores "4" and item 2 stores "6", saved as
        // a string.
        e.putString("pref_fakeSyllsNo", String.valueOf(which + 4));
        e.commit();

        // setDefaultValues does not overwrite keys that are already set, so the two values just
        // committed survive this call.
        PreferenceManager.setDefaultValues(activity.appContext, R.xml.preferences, false);
        activity.addBmbLayoutListener();
    }
}
