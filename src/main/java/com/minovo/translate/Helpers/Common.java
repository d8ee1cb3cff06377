package com.minovo.translate.Helpers;

import java.util.Random;

/**
 * Holds ad and rating timing constants and decides, from timestamps and counters stored in
 * PreferenceApp, whether to show ads or a rating prompt, so the decisions carry across launches.
 */
public class Common {
    public static Common instance;
    public final long minute = 20;
    public final long timeShowInter = 2 * 60 * 1000;
    public final long timeShowReward = minute * 60 * 1000;
    public final int rate = 20;

    public Common() {
    }

    public static Common getInstance() {
        if (instance == null) {
            instance = new Common();
        }
        return instance;
    }


    /**
     * Continues only once the reward window has ended. It then needs a random draw of 0 to 20 out
     * of 0 to 99 (21%), and more than 120000 ms since the last stored interstitial time.
     */
    public boolean isShowInterAds() {
        if (!isShowRewardAds())
            return false;
        Random random = new Random();
        if (random.nextInt(100) > rate) return false;
        if (System.currentTimeMillis() - PreferenceApp.getInstance().getTimeShowInterAds() > timeShowInter)
            return true;
        return false;
    }

    /**
     * Not yet rated: returns true once the open count exceeds 3 and otherwise counts this call.
     * Already rated: keeps counting until 10. For example, counts 0 to 3 each go up by one, and
     * from 4 on it returns true without counting.
     */
    public boolean isShowRating() {
        if (!PreferenceApp.getInstance().getRating()) {
            if (PreferenceApp.getInstance().getOpenApp() > 3) {
                return true;
            } else if (PreferenceApp.getInstance().getOpenApp() < 10) {
                PreferenceApp.getInstance().saveOpenApp();
            }
        } else if (PreferenceApp.getInstance().getOpenApp() < 10) {
            PreferenceApp.getInstance().saveOpenApp();

        }

        return false;
    }

    /**
     * True when more than 20*60*1000 = 1200000 ms have passed since the stored reward time. With
     * nothing saved the stored time is 0, so it returns true.
     */
    public boolean isShowRewardAds() {
        if (System.currentTimeMillis() - PreferenceApp.getInstance().getTimeShowRewardAds() > timeShowReward)
            return true;
        return false;
    }

}
