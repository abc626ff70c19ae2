// Stand-in for the ads SDK's ad request. Nothing is fetched, so the settings go nowhere.
package com.google.android.gms.ads;

public class d_2 {

    private d_2() {
    }

    public static class a_2 {

        public a_2 b(boolean value) {
            return this;
        }

        public a_2 b(int value) {
            return this;
        }

        public d_2 a() {
            return new d_2();
        }
    }
}
