/*
 * Stand-in for the native IKE daemon and the TUN device that it drives: both are device-level and
 * can't run here, so no packet is sent and no tunnel is built. initiate answers as the daemon
 * would: null once the SA is up, or the error; tunAvailable false stands for a device without TUN.
 */
package charon;

public class Daemon {

    public static boolean tunAvailable = true;

    public static String initiate(String gateway, String username, String password) {
        if (gateway == null || username == null || username.isEmpty() || password == null || password.isEmpty()) {
            return "authentication failed";
        }
        return tunAvailable ? null : "failed to build TUN device";
    }
}
