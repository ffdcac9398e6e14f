// Stand-in for the ads SDK's full-screen ad callback (not rebuilt here): b() dismissed,
// c() failed to show, e() shown.
package r0;

public abstract class k_2 {
    public void b() {
    }

    public void c(b_2 adError) {
    }

    public void e() {
    }
}
