// Stand-in for the Google Mobile Ads listener, with the callbacks FirstMainMenu overrides. No ad
// service is rebuilt here, so nothing ever calls it.
package com.google.android.gms.ads;

public class AdListener {
    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
