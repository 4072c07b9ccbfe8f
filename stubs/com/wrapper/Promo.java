/* Stand-in for the app's ad helper over the ad SDKs: only the members that the app calls. No ad loads here. */
package com.wrapper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdsManager;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.InterstitialAd;

public class Promo {
    public static com.facebook.ads.InterstitialAd fbInterstitialAd;
    public static InterstitialAd interstitial;
    public static NativeAdsManager adsManager;
    public ViewGroup nativeAdContainer;
    Context context;

    public Promo(Context context) {
        this.context = context;
    }

    public void loadFBInterstitialAd() {
    }

    public void loadAdmobInterstitial() {
    }

    public void setFBIntersttialListener() {
    }

    public void setAdmobInterstitialListener() {
    }

    /** No ad service answers, so the listener is never called. */
    public void loadFBAdManager(int count, NativeAdsManager.Listener listener) {
    }

    public View getFBNativeView(NativeAd nativeAd, int layout) {
        return View.inflate(context, layout, null);
    }

    public View loadPublisherAdMobBanner(String adUnitId, AdSize adSize) {
        return new View(context);
    }
}
