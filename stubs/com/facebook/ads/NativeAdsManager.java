/* Stand-in for the ad SDK, which is not served here: only the members that the app calls. No ad service answers. */
package com.facebook.ads;

public class NativeAdsManager {
    public interface Listener {
        void onAdsLoaded();

        void onAdError(AdError adError);
    }

    /** Nothing loads here, so there is no next ad. */
    public NativeAd nextNativeAd() {
        return null;
    }
}
