/*
 * Listener that ignores the index it receives and opens SettingsActivity with the extra
 * returnActivity set to "testList".
 */
package com.bribenor.spellingmammals;

import android.content.Intent;

import com.nightonke.boommenu.b.p;

class SettingsClickListener implements p {
    final TestListActivity activity;

    SettingsClickListener(TestListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(int index) {
        Intent intent = new Intent(activity.appContext, SettingsActivity.class);
        intent.putExtra("returnActivity", "testList");
        activity.startActivity(intent);
    }
}
