// Stand-in for the ads SDK's ad manager request (not rebuilt here).
package adsapi;

public class AdRequest2 extends AdRequest {
    public AdRequest2(String adUnitId) {
        super(adUnitId);
    }

    /** The form the internal loaders take. */
    public AdRequest toInternalRequest() {
        return new AdRequest(adUnitId);
    }
}
