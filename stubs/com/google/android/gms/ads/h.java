// Stand-in for the ads SDK's interstitial ad: nothing is fetched or drawn. A load reports loaded
// on the main thread, after the caller has set its listener; showing it reports it closed.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class h {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String adUnitId;
    private b_2 listener;
    private boolean loaded;

    public h(Context context) {
    }

    public void a(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void a(b_2 listener) {
        this.listener = listener;
    }

    public void a(d_2 request) {
        handler.post(() -> {
            loaded = true;
            if (listener != null)
                listener.d();
        });
    }

    public boolean b() {
        return loaded;
    }

    public void c() {
        Log.i("Ads", "Interstitial " + adUnitId + " shown");
        loaded = false;
        handler.post(() -> {
            if (listener != null)
                listener.a();
        });
    }
}
