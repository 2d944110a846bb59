// Stand-in for the ad SDK's interstitial events: ads can't be had here.
package unnamed;

public interface AdEventListener {
    void onAdLoaded();

    void onAdFailedToLoad();

    void onAdClosed();
}
