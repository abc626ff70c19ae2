/*
 * Dialog button handler that sets the activity's feedback prompt mode to Never, saves it through
 * saveFeedbackStatus, and then calls addBmbLayoutListener.
 */
package com.bribenor.spellingmammals;

import android.content.DialogInterface;

import com.bribenor.spellingmammals.tests.PromptMode;

class DoNotAskListener implements DialogInterface.OnClickListener {
    final TestListActivity activity;

    DoNotAskListener(TestListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.feedbackStatus = PromptMode.Never;
        activity.saveFeedbackStatus();
        activity.addBmbLayoutListener();
    }
}
