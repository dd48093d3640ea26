// Stand-in for the Facebook Audience Network interstitial. No ad service is rebuilt here: nothing
// loads, the loaded check answers false and show does nothing.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {

    /**
     * The placement id is ignored; the library keeps it for loading.
     */
    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
    }

    public void loadAd() {
    }

    public boolean isAdLoaded() {
        return false;
    }

    public void show() {
    }
}
