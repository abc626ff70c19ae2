/*
 * Handler tied to the activity whose handleMessage does nothing, so plain messages sent to it are
 * dropped, while posted Runnables still run.
 */
package com.bribenor.spellingmammals;

import android.os.Handler;
import android.os.Message;

class UiHandler extends Handler {
    final TestActivity activity;

    UiHandler(TestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
    }
}
