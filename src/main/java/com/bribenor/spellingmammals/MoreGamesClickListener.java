/*
 * Opens devPageUri in a viewer as a separate document that is kept out of history. If no activity
 * can handle that intent, it falls back to viewing marketUri.
 */
package com.bribenor.spellingmammals;

import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.nightonke.boommenu.b.p;

class MoreGamesClickListener implements p {
    final TestListActivity activity;

    MoreGamesClickListener(TestListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(int index) {
        Intent devPageIntent = new Intent(Intent.ACTION_VIEW, activity.devPageUri);
        devPageIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            activity.startActivity(devPageIntent);
        } catch (ActivityNotFoundException e) {
            // The fallback intent is sent without any of the flags, and an
            // ActivityNotFoundException thrown by it is not caught here.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, activity.marketUri));
        }

    }
}
