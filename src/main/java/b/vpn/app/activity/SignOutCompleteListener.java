/*
 * Runs when the sign-out task finishes, whether or not it succeeded, since the task is never
 * checked. It signs out the stored user, saves it, drops the stored photo and header image,
 * redraws the header and reloads the locations.
 */
package b.vpn.app.activity;

import com.bramevik.supervpnfree.activity.MainActivity;
import com.bramevik.supervpnfree.model.UserVo;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import b.vpn.app.data.Prefs;

/** Forgets the Google account and its photo, and reloads the device's own user. */
public class SignOutCompleteListener implements OnCompleteListener<Void> {

    private final MainActivity activity;

    public SignOutCompleteListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Task<Void> task) {
        Prefs prefs = MainActivity.getPrefs(activity);
        UserVo user = prefs.getUser();
        // The user is changed in memory first and only persists through the saveUser call that
        // follows.
        user.signOut();
        prefs.saveUser(user);
        prefs.preferences.edit().remove("KEY_USER_PHOTO").commit();
        activity.headerIcon.setImageDrawable(null);
        MainActivity.requestUpdateHeader(activity, user);
        // Passing false means a failed reload keeps the current view instead of showing the retry
        // view.
        MainActivity.requestLoadLocations(activity, false);
    }
}
