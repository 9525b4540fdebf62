// Stand-in for the ad SDK's interstitial ad under its shortened name: it never has an ad, so
// a() answers false and there is nothing to show.
package com.google.android.gms.ads;

import android.content.Context;

public class g {
    public g(Context context) {
    }

    public void a(String adUnitId) {
    }

    public void a(c_2 request) {
    }

    public void a(a_2 listener) {
    }

    /**
     * Always false, unlike the SDK once loaded.
     */
    public boolean a() {
        return false;
    }

    public void b() {
    }
}
