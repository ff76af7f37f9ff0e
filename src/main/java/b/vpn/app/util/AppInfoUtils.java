/*
 * Gathers the identifying values that requests send, from the package manager, the default locale
 * and stored preferences.
 */
package b.vpn.app.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.util.Locale;

import b.vpn.app.data.Prefs;

/** What the app tells the server about itself, and the VPN's last error. */
public final class AppInfoUtils {

    /** The store that installed the app; empty when none did. */
    public static String getChannel(Context context) {
        String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        return installer == null ? "" : installer;
    }

    public static String getAlias(Context context) {
        return context.getPackageName();
    }

    /** The hash of the app's signing certificate, in hex; empty when unsigned. */
    public static String getSign(Context context) {
        try {
            Signature[] signatures = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            // The value is the first signature's hashCode in hex; example: 255 gives ff, and a
            // negative hashCode gives eight digits.
            return signatures == null || signatures.length == 0 ? "" : Integer.toHexString(signatures[0].hashCode());
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getLocalGeo(Context context) {
        // Comes from the default locale, not from the network or position, and is empty when the
        // locale names no country.
        return Locale.getDefault().getCountry();
    }

    /** The last error that the VPN service recorded. */
    public static String getLastError(Context context) {
        // null when none is stored; VpnStateService.setError writes this key.
        return Prefs.getInstance(context).preferences.getString("KEY_LAST_ERROR", null);
    }
}
