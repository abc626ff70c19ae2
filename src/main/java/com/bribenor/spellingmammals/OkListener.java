/*
 * Dialog button handler that sends the user to the store through goToMarket, then sets the
 * feedback prompt mode to Never, saves it, and calls addBmbLayoutListener.
 */
package com.bribenor.spellingmammals;

import android.content.DialogInterface;

import com.bribenor.spellingmammals.tests.PromptMode;

class OkListener implements DialogInterface.OnClickListener {
    final TestListActivity activity;

    OkListener(TestListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.goToMarket();
        activity.feedbackStatus = PromptMode.Never;
        activity.saveFeedbackStatus();
        activity.addBmbLayoutListener();
    }
}
