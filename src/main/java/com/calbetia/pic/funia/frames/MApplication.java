/*
 * Keeps one interstitial ad for the app and adds banner ads to activity layouts. initFullpage must
 * run before showFullpage, since only it sets the interstitial field. Each call replaces the
 * interstitial with a new one built on the calling activity.
 */
package com.calbetia.pic.funia.frames;

import android.app.Activity;
import android.app.Application;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class MApplication extends Application {
    private InterstitialAd mInterstitialAd ;
    @Override
    public void onCreate() {
        super.onCreate();
    }

    public void initFullpage(Activity activity){
        mInterstitialAd = new InterstitialAd(activity);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.fullpage_id));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        // Loads a new ad each time one is closed, so the next showFullpage can find a loaded ad.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
    }

    public void showFullpage(){
        // Shows nothing and only logs when the ad has not loaded yet; it never waits for loading.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }else {
            Log.d("TAG", "The interstitial wasn't loaded yet.");
        }
    }

    public void initBannerAd(Activity activity, View mAdView){
        // Create an ad.
        AdView adView = new AdView(activity);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(getResources().getString(R.string.banner_id));

        // Add the AdView to the view hierarchy.
        ViewGroup adViewContainer;
        // The banner container is looked up inside mAdView when one is given, and in the
        // activity's layout otherwise. The view with id R.id.adView must be a ViewGroup.
        // FramesThumbActivity passes null.
        if(mAdView!=null){
            adViewContainer = (ViewGroup) mAdView.findViewById(R.id.adView);
        }else{
            adViewContainer = (ViewGroup) activity.findViewById(R.id.adView);
        }

        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder().build();

        adViewContainer.addView(adView);
        // Start loading the ad in the background.
        adView.loadAd(adRequest);
    }
}
