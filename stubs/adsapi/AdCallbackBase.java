// Stand-in for the ads SDK's load callback base (not rebuilt here).
package adsapi;

public abstract class AdCallbackBase {
    public void onAdLoaded(Object ad) {
    }

    public void onAdFailedToLoad(String message) {
    }
}
