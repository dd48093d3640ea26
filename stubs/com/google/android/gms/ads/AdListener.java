// Stand-in for the Google Mobile Ads listener, under the method names FirstMainMenu overrides.
// No ad service is rebuilt here, so nothing ever calls it.
package com.google.android.gms.ads;

public class AdListener {
    public void a() {
    }

    public void b() {
    }

    public void c() {
    }
}
