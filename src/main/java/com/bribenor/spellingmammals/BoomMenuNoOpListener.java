/*
 * Implements p with an a(int) that ignores its index and does nothing.
 */
package com.bribenor.spellingmammals;

import com.nightonke.boommenu.b.p;

class BoomMenuNoOpListener implements p {
    final TestListActivity activity;

    BoomMenuNoOpListener(TestListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(int index) {
    }
}
