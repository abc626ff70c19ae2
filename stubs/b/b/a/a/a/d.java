// Stand-in for the in-app billing library. It reports itself initialised, but a purchase never
// completes: it answers unpaid, and only a test's own call of Callback.onPurchased stands for a
// purchase.
package b.b.a.a.a;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class d {

    public interface Callback {
        void onInitialised();

        void onPurchased(String productId);
    }

    public final Callback callback;

    public d(Context context, Callback callback) {
        this.callback = callback;
        new Handler(Looper.getMainLooper()).post(callback::onInitialised);
    }

    /** Whether the billing service can be reached. */
    public static boolean a(Context context) {
        return true;
    }

    /** Starts a purchase flow that never buys; false means nothing was bought. */
    public boolean a(Activity activity, String productId) {
        Log.i("Billing", "Purchase of " + productId + " is not available");
        return false;
    }
}
