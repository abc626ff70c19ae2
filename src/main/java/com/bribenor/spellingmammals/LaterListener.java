/*
 * Dialog button handler that sets the feedback prompt mode to Ask, saves it, and calls
 * addBmbLayoutListener, so the mode is stored before the menu listener is added.
 */
package com.bribenor.spellingmammals;

import android.content.DialogInterface;

import com.bribenor.spellingmammals.tests.PromptMode;

class LaterListener implements DialogInterface.OnClickListener {
    final TestListActivity activity;

    LaterListener(TestListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.feedbackStatus = PromptMode.Ask;
        activity.saveFeedbackStatus();
        activity.addBmbLayoutListener();
    }
}
