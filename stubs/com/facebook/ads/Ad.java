// Stand-in for the Facebook Audience Network ad type that the activities' listeners receive.
// No ad service is rebuilt here.
package com.facebook.ads;

public interface Ad {
}
