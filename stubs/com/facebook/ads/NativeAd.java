/* Stand-in for the ad SDK, which is not served here: only the members that the app calls. No ad service answers. */
package com.facebook.ads;

public class NativeAd {
}
