/*
 * One shared helper holds the latest rewarded ad. showCallBack runs onReward when the ad reports a
 * reward and onClose when it closes without one, then loads a fresh ad. show uses showCallBack to
 * save the reward time in PreferenceApp and does nothing on close.
 */
package com.minovo.translate.Helpers.AdsBuilder;

import android.app.Activity;

import com.minovo.translate.Helpers.Executor;
import com.minovo.translate.Helpers.PreferenceApp;

import ads.RewardedAd;

/**
 * Shows the rewarded video; a reward starts the ad-free window of Common.timeShowReward.
 */
public class RewardHelper {
    public static RewardHelper instance;
    public RewardedAd rewardedAd;

    public static RewardHelper getInstance() {
        if (instance == null) {
            instance = new RewardHelper();
        }
        return instance;
    }

    public void load(Activity activity) {
        rewardedAd = new RewardedAd();
        rewardedAd.load();
    }

    public void show(Activity activity) {
        showCallBack(activity, () -> PreferenceApp.getInstance().saveTimeShowRewardAds(), () -> {
        });
    }

    /**
     * onClose runs when the ad closes without a reward, or at once when none is loaded.
     */
    public void showCallBack(Activity activity, Executor onReward, Executor onClose) {
        if (rewardedAd == null || !rewardedAd.isLoaded()) {
            onClose.execute();
            return;
        }
        // A one-element array lets the reward lambda set a flag that the close lambda reads, since
        // a plain local captured by a lambda must be effectively final.
        boolean[] rewarded = {false};
        rewardedAd.show(() -> {
            rewarded[0] = true;
            onReward.execute();
        }, () -> {
            if (!rewarded[0]) {
                onClose.execute();
            }
            // Every close reloads, whether or not there was a reward. The early return for a
            // missing ad skips this, so with no ad loaded nothing new is loaded.
            load(activity);
        });
    }
}
