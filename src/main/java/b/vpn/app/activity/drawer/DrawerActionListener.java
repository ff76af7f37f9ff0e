/*
 * Receives taps on the drawer's share and rate items.
 */
package b.vpn.app.activity.drawer;

public interface DrawerActionListener {
    void onShareClicked();

    void onRateClicked();
}
