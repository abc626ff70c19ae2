/*
 * Listener of type p whose a(int) ignores the index and calls the activity's goToMarket.
 */
package com.bribenor.spellingmammals;

import com.nightonke.boommenu.b.p;

class FeedbackClickListener implements p {
    final TestListActivity activity;

    FeedbackClickListener(TestListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(int index) {
        activity.goToMarket();
    }
}
