/*
 * Dialog item handler that forwards the chosen item position, unchanged, to the activity's
 * showDifficultyDialog.
 */
package com.bribenor.spellingmammals;

import android.content.DialogInterface;

class SpellingMethodListener implements DialogInterface.OnClickListener {
    final TestListActivity activity;

    SpellingMethodListener(TestListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.showDifficultyDialog(which);
    }
}
