// Plain stand-in for the ad service's listener; the stand-in InterstitialAd never calls it.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void a() {
    }

    public void b() {
    }

    /** Called when the user closes a shown ad. */
    public void onAdClosed() {
    }
}
