/* Stand-in for the ad SDK, which is not served here: only the members that the app calls. No ad service answers. */
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize SMART_BANNER = new AdSize();
}
