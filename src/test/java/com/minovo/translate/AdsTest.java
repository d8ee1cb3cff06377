/*
 * Tests the ad and rating flows through MainActivity, SettingsActivity, the favourites screen and
 * the reward screen. PreferenceApp holds the shared state these flows act on: the app-open count,
 * whether a rating was saved, and when a reward or an interstitial was last shown. Each test
 * therefore sets or reads those values instead of inspecting the ads. Interstitials and the reward
 * screen appear only now and then, so those tests repeat an action until a showing is recorded,
 * with a cap on the number of tries.
 */
package com.minovo.translate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.minovo.translate.Activitys.ActivityFavorite;
import com.minovo.translate.Activitys.MainActivity;
import com.minovo.translate.Activitys.SettingsActivity;
import com.minovo.translate.Helpers.AdsBuilder.IntersHelper;
import com.minovo.translate.Helpers.DialogFragment.AskForRewardFragment;
import com.minovo.translate.Helpers.DialogFragment.RatingDialogFragment;
import com.minovo.translate.Helpers.LibHelper;
import com.minovo.translate.Helpers.PreferenceApp;
import com.minovo.translate.Helpers.show_ads_reward;

import ads.BannerAdView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class AdsTest extends AppTestCase {

    private static MainActivity startMain() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    private static <T extends DialogFragment> T dialog(AppCompatActivity activity, Class<T> type) {
        // Returns the first attached fragment of that type, or null when none is attached, so a
        // dialog that was never shown gives null.
        return activity.getSupportFragmentManager().getFragments().stream()
                .filter(type::isInstance).map(type::cast).findFirst().orElse(null);
    }

    private static void openedTimes(int times) {
        // Writes the stored open count directly, before the next start.
        PreferenceApp.getInstance().putValue(PreferenceApp.preferenKey.OPENAPP, times);
    }

    @Test
    public void ratingDialogShowsOnceOpenedMoreThanThreeTimesWithoutARating() {
        // With the count at 3, the first start shows no dialog and the second one does. Once a
        // rating is saved, the next start shows no dialog.
        openedTimes(3);
        assertNull(dialog(startMain(), RatingDialogFragment.class));
        assertTrue(dialog(startMain(), RatingDialogFragment.class).getDialog().isShowing());
        PreferenceApp.getInstance().saveRating();
        assertNull(dialog(startMain(), RatingDialogFragment.class));
    }

    @Test
    public void fiveStarsSaveTheRatingAndOpenTheStoreListing() {
        openedTimes(4);
        MainActivity activity = startMain();
        RatingDialogFragment rating = dialog(activity, RatingDialogFragment.class);
        rating.getDialog().findViewById(R.id.btnStar5).performClick();
        rating.getDialog().findViewById(R.id.btnPositive).performClick();
        assertTrue(PreferenceApp.getInstance().getRating());
        // The market: link with the app's package id opens its store listing.
        assertEquals("market://details?id=com.minovo.translate", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void fewerStarsSaveTheRatingAndThank() {
        openedTimes(4);
        MainActivity activity = startMain();
        RatingDialogFragment rating = dialog(activity, RatingDialogFragment.class);
        rating.getDialog().findViewById(R.id.btnStar5).performClick();
        // Star 5 and then star 4 leaves four stars, so the rating path thanks the user instead of
        // opening the store.
        rating.getDialog().findViewById(R.id.btnStar4).performClick();
        rating.getDialog().findViewById(R.id.btnPositive).performClick();
        assertTrue(PreferenceApp.getInstance().getRating());
        assertEquals("Thank you so much for your rating!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void rewardScreenWatchStartsTheAdFreeWindowAndCloseLeavesIt() {
        startMain();
        show_ads_reward closed = Robolectric.buildActivity(show_ads_reward.class).setup().get();
        closed.findViewById(R.id.btnClose).performClick();
        assertTrue(closed.isFinishing());
        // Closing without watching leaves the reward time at 0, so no ad-free window has started.
        assertEquals(0, PreferenceApp.getInstance().getTimeShowRewardAds());

        show_ads_reward watched = Robolectric.buildActivity(show_ads_reward.class).setup().get();
        watched.findViewById(R.id.btnShowAds).performClick();
        assertTrue(watched.isFinishing());
        assertTrue(PreferenceApp.getInstance().getTimeShowRewardAds() > 0);

        // No banner and no interstitial during the window.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals(0, ((ViewGroup) settings.findViewById(R.id.banner)).getChildCount());
        // In the window, every one of the 50 tries must open the screen directly and record no
        // interstitial time.
        for (int i = 0; i < 50; i++) {
            IntersHelper.getInstance().startActivityLib(settings, new Intent(settings, ActivityFavorite.class));
            assertEquals(ActivityFavorite.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        }
        assertEquals(0, PreferenceApp.getInstance().getTimeShowInterAds());
    }

    @Test
    public void rewardDialogStartsTheAdFreeWindow() {
        MainActivity activity = startMain();
        LibHelper.instance().showAskForReward(activity.getSupportFragmentManager());
        idle();
        AskForRewardFragment ask = dialog(activity, AskForRewardFragment.class);
        ask.getDialog().findViewById(R.id.btnShowAds).performClick();
        idle();
        assertTrue(PreferenceApp.getInstance().getTimeShowRewardAds() > 0);
        assertNull(dialog(activity, AskForRewardFragment.class));
    }

    @Test
    public void interstitialShowsNowAndThenAndNotAgainWithinTwoMinutes() {
        MainActivity activity = startMain();
        Intent settings = new Intent(activity, SettingsActivity.class);
        int opened = 0;
        // Opens Settings until an interstitial records its time, at most 300 times; the screen
        // must open after every call.
        while (PreferenceApp.getInstance().getTimeShowInterAds() == 0 && opened < 300) {
            IntersHelper.getInstance().startActivityLib(activity, settings);
            assertEquals(settings.getComponent(), shadowOf(activity).getNextStartedActivity().getComponent());
            opened++;
        }
        long shown = PreferenceApp.getInstance().getTimeShowInterAds();
        assertTrue(shown > 0);
        // The next 50 tries fall within two minutes of that showing, so the saved time must stay
        // the same.
        for (int i = 0; i < 50; i++) {
            IntersHelper.getInstance().startActivityLib(activity, settings);
            assertEquals(settings.getComponent(), shadowOf(activity).getNextStartedActivity().getComponent());
        }
        assertEquals(shown, PreferenceApp.getInstance().getTimeShowInterAds());
    }

    @Test
    public void rewardScreenOpensNowAndThenOnStart() {
        PreferenceApp.getInstance().saveRating();
        MainActivity activity = startMain();
        openedTimes(3);
        Intent started = null;
        // With a rating saved and the open count at 3, initLib is called up to 100 times until it
        // starts an activity, and that activity must be the reward screen.
        for (int i = 0; i < 100 && started == null; i++) {
            LibHelper.instance().initLib(activity.getSupportFragmentManager(), activity);
            started = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(show_ads_reward.class.getName(), started.getComponent().getClassName());
    }

    private static BannerAdView banner(Activity activity) {
        // getChildAt returns null when the container is empty, as it is during the ad-free window.
        return (BannerAdView) ((ViewGroup) activity.findViewById(R.id.banner)).getChildAt(0);
    }

    @Test
    public void bannerShowsInMainSettingsAndFavouritesAndFollowsTheScreen() {
        // A banner that was added shows the text "Ad".
        assertEquals("Ad", banner(startMain()).getText().toString());
        assertEquals("Ad", banner(Robolectric.buildActivity(SettingsActivity.class).setup().get()).getText().toString());
        ActivityController<ActivityFavorite> favourites = Robolectric.buildActivity(ActivityFavorite.class).setup();
        BannerAdView shown = banner(favourites.get());
        favourites.pause();
        // Pausing the screen must pause its banner, and resuming must leave the current banner
        // running.
        assertTrue(shown.paused);
        favourites.resume();
        assertFalse(banner(favourites.get()).paused);
        // Read again so that the banner now in the container is the one checked for destruction.
        shown = banner(favourites.get());
        // finish comes first so that BannerHelper.destroy sees the screen finishing and destroys
        // its banner instead of keeping it.
        favourites.get().finish();
        favourites.pause().stop().destroy();
        assertTrue(shown.destroyed);
    }
}
