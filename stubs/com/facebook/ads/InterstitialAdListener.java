// Stand-in for the Facebook Audience Network interstitial listener, under the method names the
// activities implement. No ad service is rebuilt here, so nothing ever calls it.
package com.facebook.ads;

public interface InterstitialAdListener {
    void a(Ad ad);

    void b(Ad ad);

    void c(Ad ad);

    void d(Ad ad);

    void e(Ad ad);

    void onError(Ad ad, AdError adError);
}
