/*
 * Positive-button handler for the share dialog. It builds a plain-text send intent with the given
 * text, shows a chooser titled share_to_friend, then commits KEY_SHARED as true.
 */
package b.vpn.app.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.bramevik.supervpnfree.activity.MainActivity;

import vpn.mr.proxy.fast.R;

/** Sends the share text through a chooser and remembers that the user shared. */
public class ShareClickListener implements DialogInterface.OnClickListener {

    private final MainActivity activity;
    private final String shareContent;

    public ShareClickListener(MainActivity activity, String shareContent) {
        this.activity = activity;
        this.shareContent = shareContent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The text/plain type lets the chooser list every app that accepts shared text.
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, shareContent);
        activity.startActivity(Intent.createChooser(send, activity.getString(R.string.share_to_friend)));
        // The flag is stored when the chooser opens, not when something is actually sent.
        MainActivity.getPrefs(activity).preferences.edit().putBoolean("KEY_SHARED", true).commit();
    }
}
