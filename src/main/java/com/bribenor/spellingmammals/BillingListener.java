/*
 * Relays billing callbacks into the launcher activity it holds. Initialisation sets its
 * billingReady flag. A purchase commits pref_purchased, calls the database's resetProgress, drops
 * the banner and rebuilds the level buttons.
 */
package com.bribenor.spellingmammals;

import com.bribenor.spellingmammals.database.TestDatabase;

/**
 * Billing callbacks: initialised enables purchases; purchased removes ads and reopens closed tests.
 */
class BillingListener implements b.b.a.a.a.d.Callback {
    final TestListActivity activity;

    BillingListener(TestListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInitialised() {
        activity.billingReady = true;
    }

    @Override
    public void onPurchased(String productId) {
        activity.prefs.edit().putBoolean("pref_purchased", true).commit();
        TestDatabase.getInstance(activity.appContext).resetProgress();
        activity.removeAdView();
        activity.showLevels();
    }
}
