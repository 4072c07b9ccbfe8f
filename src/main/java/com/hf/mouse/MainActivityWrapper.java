/*
 * Base activity that sets up promotional content for its subclasses. onCreate creates a Promo
 * helper and starts loading two interstitial ads. The other methods fill on-screen containers on
 * demand: loadIconGroup binds each child of a container to an icon slot and keeps the container
 * hidden until the icon ads load, and loadBigBanner fills Promo's native ad container.
 */
package com.hf.mouse;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.advert.icongroup.IconGroup;
import com.advert.icongroup.IconGroupManager;
import com.advert.icongroup.IconView;
import com.advert.icongroup.IconViewGroup;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdsManager;
import com.google.android.gms.ads.AdSize;
import com.wrapper.Promo;

public class MainActivityWrapper extends AppCompatActivity {
    Promo promo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // promo has to exist before loadBigBanner runs, since that method and its callbacks use
        // it.
        promo = new Promo(this);
        promo.loadFBInterstitialAd();
        promo.loadAdmobInterstitial();
    }

    void loadIconGroup(final ViewGroup iconGroup) {
        final IconGroup ic = IconGroup.getInstance(this);
        final IconGroupManager igm = new IconGroupManager();
        // Each child is cast to ViewGroup and must contain an icongroup_iconview and an
        // icongroup_name, which are paired into one slot.
        for (int i = 0; i < iconGroup.getChildCount(); i++) {
            Log.d("advert", "IconGroup Child " + i);
            ViewGroup temp = (ViewGroup) iconGroup.getChildAt(i);
            igm.addIconGroup(new IconViewGroup((IconView) temp.findViewById(R.id.icongroup_iconview), (TextView) temp.findViewById(R.id.icongroup_name)));
        }

        // Hidden before loading starts, so an empty grid never appears: only onLoaded reveals it,
        // and an error keeps it hidden.
        iconGroup.setVisibility(View.GONE);
        ic.setListener(new IconGroup.AdListener() {
            @Override
            public void onLoaded() {
                Log.d("advert", "icongrooup onLoaded");
                // Ad info comes from the static IconGroup list, and inflate then fills the slots
                // registered above.
                igm.loadAdInfo(IconGroup.getAdInfoList());
                igm.inflate();
                iconGroup.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError() {
                iconGroup.setVisibility(View.GONE);
            }
        });
        ic.load();
    }
    /**
     * Requires the current layout to contain a container with the advert_icongroup id; without one
     * vg is null and the overload above fails on getChildCount.
     */
    void loadIconGroup() {
        ViewGroup vg = (ViewGroup) findViewById(R.id.advert_icongroup);
        loadIconGroup(vg);
    }


    /**
     * Requests up to five native ads and shows the next one when they load. On error it removes
     * any existing views and falls back to a smart banner in the same container. Without a
     * container neither is shown.
     */
    void loadBigBanner() {
        promo.loadFBAdManager(5, new NativeAdsManager.Listener() {
            @Override
            public void onAdsLoaded() {
                if (promo.nativeAdContainer != null) {
                    promo.nativeAdContainer.removeAllViews();
                    // nextNativeAd reads the static adsManager that loadFBAdManager filled, and
                    // the container is cleared first so it holds just one ad view.
                    promo.nativeAdContainer.addView(promo.getFBNativeView(Promo.adsManager.nextNativeAd(), R.layout.fb_natvead));
                }
            }

            @Override
            public void onAdError(AdError adError) {
                if (promo.nativeAdContainer != null) {
                    promo.nativeAdContainer.removeAllViews();
                    promo.nativeAdContainer.invalidate();
                    promo.nativeAdContainer.addView(promo.loadPublisherAdMobBanner("ADMOB_BANNER_AD_UNIT_ID", AdSize.SMART_BANNER));
                }
            }
        });
    }

}
