/*
 * One shared helper holds the latest interstitial, and startActivityLib opens the given Intent
 * either at once or after that ad. The ad is used only when one is loaded and
 * Common.isShowInterAds() allows it. In that case the screen opens from the ad's close callback,
 * and load then replaces the ad with a new one.
 */
package com.minovo.translate.Helpers.AdsBuilder;

import android.app.Activity;
import android.content.Intent;

import com.minovo.translate.Helpers.Common;
import com.minovo.translate.Helpers.PreferenceApp;

import ads.InterstitialAd;

/**
 * Opens screens, with an interstitial first when Common's rules allow one.
 */
public class IntersHelper {
    public static IntersHelper instance;
    public InterstitialAd interstitialAd;

    public static IntersHelper getInstance() {
        if (instance == null) {
            instance = new IntersHelper();
        }
        return instance;
    }

    public void load(Activity activity) {
        interstitialAd = new InterstitialAd();
        interstitialAd.load();
    }

    /**
     * With an interstitial, the screen opens when the ad closes, and the next ad loads then.
     */
    public void startActivityLib(Activity activity, Intent intent) {
        // Until load has run, interstitialAd is null and every call opens the screen at once.
        if (interstitialAd != null && interstitialAd.isLoaded() && Common.getInstance().isShowInterAds()) {
            // The show time is saved before the ad appears, so PreferenceApp already holds it
            // while the ad is on screen.
            PreferenceApp.getInstance().saveTimeShowInterAds();
            interstitialAd.show(() -> {
                activity.startActivity(intent);
                load(activity);
            });
        } else {
            activity.startActivity(intent);
        }
    }
}
