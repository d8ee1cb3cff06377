// Stand-in (see README) for the ad network: a plain placeholder, no ad service behind it.
package ads;

/**
 * Stand-in for an ad network's rewarded video: it loads at once and, when shown, ends at once
 * with its reward earned.
 */
public class RewardedAd {
    private boolean loaded;

    public void load() {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show(Runnable onRewarded, Runnable onClosed) {
        loaded = false;
        onRewarded.run();
        onClosed.run();
    }
}
