// Stand-in for the ads SDK's ad request (not rebuilt here); it carries nothing.
package r0;

public class g_2 {
    public static class a_2 {
        public g_2 g() {
            return new g_2();
        }
    }
}
