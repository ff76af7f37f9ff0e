/*
 * Gives the current time through one static method.
 */
package b.vpn.app.util;

public final class TimeUtils {

    /** The wall-clock time in ms. */
    public static long now() {
        return System.currentTimeMillis();
    }
}
