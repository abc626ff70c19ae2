/*
 * Opens the system chooser for a plain-text share whose subject is the recommendation string; the
 * chooser is titled with the share string.
 */
package com.bribenor.spellingmammals;

import android.content.Intent;

import com.nightonke.boommenu.b.p;

class ShareClickListener implements p {
    final TestListActivity activity;

    ShareClickListener(TestListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(int index) {
        Intent share_intent = new Intent(Intent.ACTION_SEND);
        share_intent.setType("text/plain");
        share_intent.putExtra(Intent.EXTRA_SUBJECT, activity.getResources().getString(R.string.recommendation));
        // The text is the recommendation followed by the store URI.
        share_intent.putExtra(Intent.EXTRA_TEXT, activity.getResources().getString(R.string.recommendation) + " " + activity.storeUri.toString());
        // createChooser makes the user pick the target app each time, even when a default handler
        // for plain text is set.
        activity.startActivity(Intent.createChooser(share_intent, activity.getResources().getString(R.string.share)));
    }
}
