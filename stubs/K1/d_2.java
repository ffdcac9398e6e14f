// Stand-in for the consent SDK's request parameters (not rebuilt here); they carry nothing.
package K1;

public class d_2 {
    public static class a_2 {
        public d_2 a() {
            return new d_2();
        }
    }
}
