/*
 * Wraps one private SharedPreferences file behind a process-wide instance. The user is read from
 * disk at construction and by refresh, and saveUser writes disk before memory, so getUser returns
 * what was last saved or loaded. Locations travel as a JSON array, and read failures fall back to
 * null or an empty list rather than throwing.
 */
package b.vpn.app.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.bramevik.supervpnfree.model.UserVo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's stored state: the user (kept in memory too, reread by refresh), the locations and the
 * chosen one, the server's settings and newest version, and the server's address.
 */
public class Prefs {

    private static Prefs instance;

    public final SharedPreferences preferences;
    private final Context context;
    private UserVo user;

    private Prefs(Context context) {
        this.context = context;
        // MODE_PRIVATE keeps the file readable by this app only.
        preferences = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        refresh();
    }

    public static synchronized Prefs getInstance(Context context) {
        Context app = context.getApplicationContext();
        // The instance is rebuilt when a different application context arrives, compared by
        // reference.
        if (instance == null || instance.context != app) {
            instance = new Prefs(app);
        }
        return instance;
    }

    public UserVo getUser() {
        return user;
    }

    public UserVo getSavedUser() {
        try {
            String json = preferences.getString("KEY_USER", null);
            // A missing key and unreadable JSON both give null.
            return json == null ? null : UserVo.fromJson(new JSONObject(json));
        } catch (JSONException e) {
            return null;
        }
    }

    public void saveUser(UserVo user) {
        try {
            // If toJson throws, nothing is written and the in-memory user stays as it was.
            preferences.edit().putString("KEY_USER", user.toJson().toString()).commit();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        this.user = user;
    }

    /** Stores the user that the server sent. */
    public UserVo saveUser(JSONObject json) throws JSONException {
        UserVo user = UserVo.fromJson(json);
        saveUser(user);
        return user;
    }

    public void refresh() {
        user = getSavedUser();
    }

    public void initDefaults() {
        // Overwrites rather than fills in: a stored smart-route choice is turned off.
        preferences.edit().putInt("KEY_SPLASH_TIME", 3500).putInt("KEY_CHECKING_TIME", 2000)
                .putBoolean("KEY_SMART_ROUTE", false).commit();
    }

    public boolean isSmartRouteEnabled() {
        return preferences.getBoolean("KEY_SMART_ROUTE", false);
    }

    public void setSmartRouteEnabled(boolean enabled) {
        preferences.edit().putBoolean("KEY_SMART_ROUTE", enabled).commit();
    }

    public String getLocationId() {
        return preferences.getString("KEY_CURRENT_LOCATION", null);
    }

    public void saveLocation(ServerLocation location) {
        preferences.edit().putString("KEY_CURRENT_LOCATION", location.id)
                .putString("KEY_CURRENT_LOCATION_NAME", location.name).commit();
    }

    public void saveLocations(List locations) {
        JSONArray array = new JSONArray();
        try {
            for (Object location : locations) {
                array.put(((ServerLocation) location).toJson());
            }
        } catch (JSONException e) {
            // One location that fails to serialize cancels the save, so the stored list stays as
            // it was.
            return;
        }
        preferences.edit().putString("KEY_LOCATIONS", array.toString()).commit();
    }

    public List<ServerLocation> getLocations() {
        try {
            // With no stored list, "[]" parses to an empty list, and unreadable JSON also gives an
            // empty list.
            return ServerLocation.fromJson(new JSONArray(preferences.getString("KEY_LOCATIONS", "[]")));
        } catch (JSONException e) {
            return new ArrayList<>();
        }
    }

    public VersionInfo getVersionInfo() {
        int versionCode = preferences.getInt("KEY_VERSION_CODE", -1);
        // Without a stored code the default -1 makes this null, as does any negative code.
        return versionCode < 0 ? null : new VersionInfo(versionCode);
    }

    public String getServerUrl() {
        return preferences.getString("KEY_SERVER_URL", "http://localhost:8080");
    }
}
