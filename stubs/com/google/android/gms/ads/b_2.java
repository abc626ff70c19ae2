// Stand-in for the ads SDK's listener base: a() closed, a(int) failed to load, d() loaded.
package com.google.android.gms.ads;

public abstract class b_2 {

    public void a() {
    }

    public void a(int errorCode) {
    }

    public void d() {
    }
}
