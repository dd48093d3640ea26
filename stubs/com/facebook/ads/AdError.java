// Stand-in for the Facebook Audience Network ad error. No ad service is rebuilt here.
package com.facebook.ads;

public class AdError {
}
