/*
 * Each setter pairs one text with one background colour through show, so the button always changes
 * both together.
 */
package b.vpn.app.activity.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import vpn.mr.proxy.fast.R;

/** The connect button: its text and colour follow the VPN's state. */
public class ConnectButton extends Button {

    public ConnectButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Runs after super, so it replaces any text the layout gave and the button starts idle.
        setIdle();
    }

    public void setIdle() {
        show(R.string.btn_connect, R.color.connect_idle);
    }

    public void setConnecting() {
        show(R.string.vpn_connecting, R.color.connect_busy);
    }

    public void setConnected() {
        show(R.string.btn_disconnect, R.color.main_status_on);
    }

    public void setDisconnecting() {
        show(R.string.vpn_disconnecting, R.color.connect_busy);
    }

    public void setError() {
        show(R.string.btn_retry, R.color.connect_error);
    }

    private void show(int text, int color) {
        setText(text);
        // The colour id is resolved against resources, and setBackgroundColor replaces the
        // button's background drawable with a flat colour.
        setBackgroundColor(getResources().getColor(color));
    }
}
