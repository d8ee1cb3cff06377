/*
 * One shared helper places a banner and remembers it, so it can pass pause, resume and destroy on
 * to that banner. show empties the container and adds a new BannerAdView only while
 * Common.isShowRewardAds() is true. When no banner was added, adView is null and the lifecycle
 * calls do nothing.
 */
package com.minovo.translate.Helpers.AdsBuilder;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.minovo.translate.Helpers.Common;

import ads.BannerAdView;

/**
 * Puts a banner in a screen's banner container while ads are due, and none during the ad-free
 * window that a watched reward starts.
 */
public class BannerHelper {
    public static BannerHelper _instance;
    public BannerAdView adView;

    public static BannerHelper instance() {
        // Created on the first call and reused afterwards, so every screen works on the same
        // adView.
        if (_instance == null) {
            _instance = new BannerHelper();
        }
        return _instance;
    }

    public void show(Activity activity, RelativeLayout container) {
        // Emptying the container first means a screen shown again never holds two banners.
        // Resetting adView stops a banner from another screen being tracked when none is added
        // here.
        container.removeAllViews();
        adView = null;
        if (Common.getInstance().isShowRewardAds()) {
            adView = new BannerAdView(activity);
            container.addView(adView);
        }
    }

    public void pause() {
        if (adView != null) {
            adView.pause();
        }
    }

    public void resume() {
        if (adView != null) {
            adView.resume();
        }
    }

    /**
     * A screen closing over another one is destroyed after the one below has shown its own
     * banner, so only a banner whose screen is finishing goes.
     */
    public void destroy() {
        // Example: screen B closes over screen A. A resumes and calls show, which replaces adView
        // with A's banner, so when B's destroy runs it finds A's banner, which is not finishing,
        // and keeps it.
        if (adView != null && ((Activity) adView.getContext()).isFinishing()) {
            adView.destroy();
            adView = null;
        }
    }
}
