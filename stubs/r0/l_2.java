// Stand-in for the ads SDK's load error (not rebuilt here).
package r0;

public class l_2 extends b_2 {
    public l_2(String message) {
        super(message);
    }
}
