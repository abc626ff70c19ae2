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
        // The text is the fixed literal joined directly to the store URI, with no space between.
        share_intent.putExtra(Intent.EXTRA_TEXT, "2131689537" + activity.storeUri.toString());
        // A chooser is always shown, even if only one app can share.
        activity.startActivity(Intent.createChooser(share_intent, activity.getResources().getString(R.string.share)));
    }
}
