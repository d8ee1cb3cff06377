// Stand-in (see README) for the ad network: a plain placeholder, no ad service behind it.
package ads;

/**
 * Stand-in for an ad network's full-screen ad: it loads at once and, when shown, ends at once.
 */
public class InterstitialAd {
    private boolean loaded;

    public void load() {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show(Runnable onClosed) {
        loaded = false;
        onClosed.run();
    }
}
