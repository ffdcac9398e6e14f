// Stand-in for the ads SDK's banner listener (not rebuilt here): e() failed to load, g() loaded.
package r0;

public abstract class d_2 {
    public void e(l_2 loadAdError) {
    }

    public void g() {
    }
}
