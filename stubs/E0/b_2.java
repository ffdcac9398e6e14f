// Stand-in for the ads SDK's interstitial load callback (not rebuilt here): a() failed, b() loaded.
package E0;

import r0.l_2;

public abstract class b_2 {
    public void a(l_2 loadAdError) {
    }

    public void b(a_2 interstitialAd) {
    }
}
