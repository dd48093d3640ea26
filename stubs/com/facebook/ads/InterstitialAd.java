// Stand-in for the Facebook Audience Network interstitial, under the method names the activities
// call. No ad service is rebuilt here: nothing loads, the loaded check answers false and show does
// nothing.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
    }

    /** Load: no ad is loaded. */
    public void a() {
    }

    /** Is loaded. */
    public boolean b() {
        return false;
    }

    /** Show. */
    public void c() {
    }
}
