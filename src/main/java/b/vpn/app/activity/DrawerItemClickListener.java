/*
 * Drawer list handler. It compares the row id with string resource ids: share and rate go to the
 * drawer adapter's actionListener, and update goes to MainActivity.requestOpenMarket.
 */
package b.vpn.app.activity;

import android.view.View;
import android.widget.AdapterView;

import com.bramevik.supervpnfree.activity.MainActivity;

import b.vpn.app.activity.drawer.DrawerAdapter;
import vpn.mr.proxy.fast.R;

/** Runs the tapped drawer item (its id is its text) and closes the drawer; the header has no item. */
public class DrawerItemClickListener implements AdapterView.OnItemClickListener {

    private final MainActivity activity;

    public DrawerItemClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DrawerAdapter adapter = MainActivity.getDrawerAdapter(activity);
        // Any other id, such as the header's, runs no action but still reaches the drawer close
        // below.
        if (id == R.string.menu_share) {
            adapter.actionListener.onShareClicked();
        } else if (id == R.string.menu_rate) {
            adapter.actionListener.onRateClicked();
        } else if (id == R.string.menu_update) {
            MainActivity.requestOpenMarket(activity);
        }
        // The drawer closes on every tap, so it never stays open after a choice.
        activity.drawerLayout.closeDrawer(activity.drawerList);
    }
}
