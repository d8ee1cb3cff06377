package com.minovo.translate.Helpers;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.FragmentManager;

import com.minovo.translate.Helpers.AdsBuilder.IntersHelper;
import com.minovo.translate.Helpers.AdsBuilder.RewardHelper;
import com.minovo.translate.Helpers.DialogFragment.AskForRewardFragment;
import com.minovo.translate.Helpers.DialogFragment.RatingDialogFragment;

import java.util.Random;

/**
 * Lazily created singleton that starts loading ads and, at launch, chooses between a rating dialog
 * and the reward-ad prompt screen.
 */
public class LibHelper {
    public static LibHelper _instance = null;


    public static LibHelper instance() {
        if (_instance == null) {
            _instance = new LibHelper();
        }
        return _instance;
    }


    public FragmentManager fragmentManager;

    public void initAds(Activity activity) {
        IntersHelper.getInstance().load(activity);
        RewardHelper.getInstance().load(activity);
    }

    /**
     * Order matters: isShowRating may bump the stored open count that the later check reads. The
     * rating dialog wins if it is due. Otherwise the reward screen opens on a draw of 0 to 30 out
     * of 0 to 99 (31%), but only if the reward window has ended and the open count exceeds 2.
     */
    public void initLib(FragmentManager fragmentManager, Activity activity) {
        initAds(activity);
        if (Common.getInstance().isShowRating())
            showAskForRating(fragmentManager);
        else if (new Random().nextInt(100) <= 30 && Common.getInstance().isShowRewardAds())//show ads reward
            if (PreferenceApp.getInstance().getOpenApp() > 2)
                activity.startActivity(new Intent(activity, show_ads_reward.class));
    }

    public void showAskForRating(FragmentManager fragmentManager) {
        RatingDialogFragment ratingDialogFragment = new RatingDialogFragment();
        ratingDialogFragment.show(fragmentManager);
    }

    /**
     * Shows the reward question as a dialog fragment through the given manager, not as the
     * separate activity.
     */
    public void showAskForReward(FragmentManager fragmentManager) {
        AskForRewardFragment askForRewardFragment = new AskForRewardFragment();
        askForRewardFragment.showAsk(fragmentManager);
    }
}
