/*
 * On a tap, shows a toast when d.a reports false for the app context. It then either calls
 * billingProcessor.a with the activity and package name and removes the ad view, or shows an error
 * toast when billing is not ready.
 */
package com.bribenor.spellingmammals;

import com.nightonke.boommenu.b.p;

class BuyClickListener implements p {

    final TestListActivity activity;


    BuyClickListener(TestListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(int index) {
        try {
            if (!b.b.a.a.a.d.a(activity.appContext)) {
                activity.showToast("Payment service is unavailable. Please, update the Android PlayMarket.");
            }
            // This check runs even after the availability check failed, so both toasts can appear
            // for one tap.
            if (!activity.billingReady) {
                activity.showToast("An error has occurred. Try again later");
            } else {
                activity.billingProcessor.a(activity.activity, "com.bribenor.spellingmammals");
                activity.removeAdView();
            }
        } catch (Exception e) {
        }
    }
}
