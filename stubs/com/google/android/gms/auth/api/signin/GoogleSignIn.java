/*
 * Stand-in for Google sign-in. accountChosen builds the account picker's answer, whose id token is
 * "email|name"; a cancelled picker gives no intent, and so a failed Task.
 */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class GoogleSignIn {

    /** The status code of a cancelled sign-in. */
    public static final int SIGN_IN_CANCELLED = 12501;

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        // The activity and options are ignored, so every client is the same, unlike the real one,
        // which is built from the options.
        return new GoogleSignInClient();
    }

    /** The picker's answer when the user chose this account. */
    public static Intent accountChosen(String email, String name, String photoUrl) {
        return new Intent().putExtra("idToken", email + "|" + name).putExtra("photoUrl", photoUrl);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null || data.getStringExtra("idToken") == null) {
            return new Task<GoogleSignInAccount>(null, new ApiException(SIGN_IN_CANCELLED));
        }
        return new Task<GoogleSignInAccount>(
                new GoogleSignInAccount(data.getStringExtra("idToken"), data.getStringExtra("photoUrl")), null);
    }
}
