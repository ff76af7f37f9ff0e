/*
 * Both methods return the same drawable, loaded from a classpath resource, or null when reading
 * fails.
 */
package b.vpn.app.util;

import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

/**
 * A country's flag, read from the app's /flags/ folder by its ISO code; the placeholder stands for
 * any country that has no flag there.
 */
public final class FlagUtils {

    public static Drawable getFlagDrawable(String countryCode) {
        // Locale.US keeps lowercasing stable; example: "IT" gives /flags/it.png even in a Turkish
        // locale.
        String name = "/flags/" + countryCode.toLowerCase(Locale.US) + ".png";
        // Checked before opening, so an unknown code falls back to the placeholder instead of
        // reading a null stream.
        if (FlagUtils.class.getResource(name) == null) {
            name = "/flags/placeholder.png";
        }
        try (InputStream in = FlagUtils.class.getResourceAsStream(name)) {
            return Drawable.createFromStream(in, name);
        } catch (IOException e) {
            return null;
        }
    }

    /** The flag for the action bar's menu. */
    public static Drawable getFlagIcon(String countryCode) {
        return getFlagDrawable(countryCode);
    }
}
