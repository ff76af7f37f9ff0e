/*
 * Holds one location and converts lists of them to and from JSON; identity is the id alone, which
 * list lookups rely on.
 */
package b.vpn.app.data;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** A VPN location. Two are equal when their ids are; extra "vip" marks a VIP-only location. */
public class ServerLocation {

    public String id;
    public String countryCode;
    public String name;
    public String description;
    public String extra;

    public boolean isVipOnly() {
        // Exact, case-sensitive match; a missing extra is never VIP-only.
        return "vip".equals(extra);
    }

    public static List<ServerLocation> fromJson(JSONArray array) throws JSONException {
        List<ServerLocation> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject json = array.getJSONObject(i);
            ServerLocation location = new ServerLocation();
            // id is required: getString throws when it is missing and the whole array fails, while
            // the other fields fall back through optString.
            location.id = json.getString("id");
            location.countryCode = json.optString("countryCode");
            location.name = json.optString("name");
            location.description = json.optString("description");
            location.extra = json.optString("extra");
            list.add(location);
        }
        return list;
    }

    public JSONObject toJson() throws JSONException {
        return new JSONObject().put("id", id).put("countryCode", countryCode).put("name", name)
                .put("description", description).put("extra", extra);
    }

    @Override
    public boolean equals(Object other) {
        // Lets indexOf find a stored location from a probe carrying only the id, as
        // CharonVpnService.connect does.
        return other instanceof ServerLocation && Objects.equals(id, ((ServerLocation) other).id);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(id);
    }

    @Override
    public String toString() {
        // List adapters show this, so each location appears by its name.
        return name;
    }
}
