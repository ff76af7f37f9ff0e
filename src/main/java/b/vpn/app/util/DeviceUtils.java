/*
 * Supplies device facts for requests, falling back on stored preferences for an id that survives
 * restarts.
 */
package b.vpn.app.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import java.util.UUID;

import b.vpn.app.data.Prefs;

public final class DeviceUtils {

    /** The device's Android id, or an id made once for this install where the device has none. */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // An empty Android id counts as none.
        if (id != null && !id.isEmpty()) {
            return id;
        }
        Prefs prefs = Prefs.getInstance(context);
        id = prefs.preferences.getString("KEY_DEVICE_ID", null);
        if (id == null) {
            // Made once and committed, so later calls return the same id until the app's data is
            // cleared.
            id = UUID.randomUUID().toString();
            prefs.preferences.edit().putString("KEY_DEVICE_ID", id).commit();
        }
        return id;
    }

    public static String getManufacturer() {
        // Read from Build, so no context is needed.
        return Build.MANUFACTURER;
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // 0 when the package lookup fails.
            return 0;
        }
    }
}
