/*
 * Base activity that runs promotional ads for RemoteController. onCreate shows an interstitial
 * already loaded in Promo's static fields, preferring the Facebook one over AdMob. If neither is
 * loaded, it attaches listeners to whichever ad objects exist. loadIconGroup and loadBigBanner
 * fill an icon-ad row and a native banner when called.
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

public class RemoteControllerWrapper extends AppCompatActivity {
    Promo promo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        promo = new Promo(this);
        // Checks the static instances. show is called through the promo reference, which reaches
        // the same static fields.
        if (Promo.fbInterstitialAd != null && Promo.fbInterstitialAd.isAdLoaded()) {
            promo.fbInterstitialAd.show();
        } else if (Promo.interstitial != null && Promo.interstitial.isLoaded()) {
            promo.interstitial.show();
        } else {
            // Nothing is loaded yet, so a listener is set on each ad object that exists.
            if (promo.fbInterstitialAd != null) {

                promo.setFBIntersttialListener();
            }
            if (promo.interstitial != null) {
                promo.setAdmobInterstitialListener();
            }
        }

    }
    /**
     * Registers each child row's IconView and name label with one manager and hides the group. It
     * shows the group only after IconGroup reports loaded ads, and on error it stays hidden. Each
     * child must be a ViewGroup, or the cast throws.
     */
    void loadIconGroup(final ViewGroup iconGroup){

        IconGroup ic=IconGroup.getInstance(this);
        final IconGroupManager igm=new IconGroupManager();
        for(int i=0;i<iconGroup.getChildCount();i++){
            Log.d("advert","IconGroup Child "+i);
            ViewGroup temp=(ViewGroup)iconGroup.getChildAt(i);
            igm.addIconGroup(new IconViewGroup((IconView)temp.findViewById(R.id.icongroup_iconview), (TextView)temp.findViewById(R.id.icongroup_name)));

        }
        // Kept hidden until onLoaded fills the icons, so empty slots are never visible.
        iconGroup.setVisibility(View.GONE);

        ic.setListener(new IconGroup.AdListener() {
            @Override
            public void onLoaded() {
                Log.d("advert","icongrooup onLoaded");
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
     * Looks up the layout's advert_icongroup container, so setContentView must have run first.
     */
    void loadIconGroup(){
        ViewGroup vg=(ViewGroup)findViewById(R.id.advert_icongroup);
        loadIconGroup(vg);

    }
    void loadBigBanner(){

        // Requests five native ads and shows the next one on load. On error an AdMob smart banner
        // takes its place in the same container. Without a container neither is shown.
        promo.loadFBAdManager(5, new NativeAdsManager.Listener() {
            @Override
            public void onAdsLoaded() {
                if(promo.nativeAdContainer!=null){
                    promo.nativeAdContainer.removeAllViews();
                    promo.nativeAdContainer.addView(promo.getFBNativeView(Promo.adsManager.nextNativeAd(),R.layout.fb_natvead));
                }
            }

            @Override
            public void onAdError(AdError adError) {

                if(promo.nativeAdContainer!=null){
                    promo.nativeAdContainer.removeAllViews();
                    promo.nativeAdContainer.invalidate();
                    promo.nativeAdContainer.addView(promo.loadPublisherAdMobBanner("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", AdSize.SMART_BANNER));
                }
            }
        });
    }
}
