/*
 * Holds one user's account and VIP state, and carries it to and from JSON. fromJson reads either a
 * saved copy or a server answer, and toJson writes the saved form. The VIP getters all work from
 * one stored end time. A server answer gives the time left as connectTime, which is turned into an
 * end time once, on reading, so the countdown keeps running between saves.
 */
package com.bramevik.supervpnfree.model;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import b.vpn.app.util.TimeUtils;

/**
 * The app's user: the device's own account, the Google account bound to it, and the VIP state.
 * vipType 0 is free, 1 VIP and 2 trial. The server sends the VIP time left as connectTime; it is
 * kept as the time the VIP ends.
 */
public class UserVo {

    private String username;
    private String password;
    private String signInUsername;
    private String signInPassword;
    private String displayName;
    private int loginType;
    private int vipType;
    private long vipEndTime;

    public static UserVo fromJson(JSONObject json) throws JSONException {
        UserVo user = new UserVo();
        // username and password are read with getString, so JSON without them throws
        // JSONException; the other fields fall back to an empty string or 0.
        user.username = json.getString("username");
        user.password = json.getString("password");
        user.signInUsername = json.optString("signInUsername");
        user.signInPassword = json.optString("signInPassword");
        user.displayName = json.optString("displayName");
        user.loginType = json.optInt("loginType");
        user.vipType = json.optInt("vipType");
        // A saved copy carries vipEndTime and keeps it; a server answer has only connectTime.
        // Example: connectTime 86400000 read at time T gives vipEndTime T + 86400000, so
        // getConnectTime reads about 86400000 at once and 0 a day later.
        user.vipEndTime = json.has("vipEndTime") ? json.getLong("vipEndTime")
                : TimeUtils.now() + json.optLong("connectTime");
        return user;
    }

    public JSONObject toJson() throws JSONException {
        return new JSONObject().put("username", username).put("password", password)
                .put("signInUsername", signInUsername).put("signInPassword", signInPassword)
                .put("displayName", displayName).put("loginType", loginType).put("vipType", vipType)
                .put("vipEndTime", vipEndTime);
    }

    /** Forgets the Google account; the device's own account stays. */
    public void signOut() {
        signInUsername = "";
        signInPassword = "";
        displayName = "";
        loginType = 0;
    }

    public boolean isSignedIn() {
        return !signInUsername.isEmpty();
    }

    /** The VIP time left, in ms. */
    public long getConnectTime() {
        // Clamped at 0, so an end time in the past, or 0, reads as no time left rather than as a
        // negative count.
        return Math.max(0, vipEndTime - TimeUtils.now());
    }

    public String getVipTimeText() {
        // Formatted in the device's default time zone; Locale.US only fixes the digits and
        // separators.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date(vipEndTime));
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public String getSignInUsername() {
        return signInUsername;
    }

    public String getSignInPassword() {
        return signInPassword;
    }

    public String getDisplayName() {
        return displayName;
    }

    public int getLoginType() {
        return loginType;
    }

    public int getVipType() {
        return vipType;
    }
}
