// Stand-in for the ads SDK's request (not rebuilt here): it carries the ad unit to load.
package adsapi;

public class AdRequest {
    public final String adUnitId;

    public AdRequest(String adUnitId) {
        this.adUnitId = adUnitId;
    }
}
