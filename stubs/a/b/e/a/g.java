/* Stand-in for the support library's text helper (shrunk name a.b.e.a.g). */
package a.b.e.a;

public class g {

    /** True for a non-empty text. */
    public static boolean e(String text) {
        return text != null && !text.isEmpty();
    }
}
