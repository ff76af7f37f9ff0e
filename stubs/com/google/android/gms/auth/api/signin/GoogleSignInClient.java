/* Stand-in for Google's sign-in client: the account picker's intent and the sign-out. */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {

    public Intent getSignInIntent() {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
    }

    public Task<Void> signOut() {
        // This is done at once, while the real task completes later.
        return new Task<Void>(null, null);
    }
}
