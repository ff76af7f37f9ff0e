/*
 * Supplies a fixed list of drawer rows, each a plain text view, with the update row hidden unless
 * hasNewVersion is set.
 */
package b.vpn.app.activity.drawer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import vpn.mr.proxy.fast.R;

/** The drawer's items: share, rate, and update while a newer version is known. Each item's id is its text. */
public class DrawerAdapter extends BaseAdapter {

    /**
     * Update must stay last, because getCount hides it by cutting the count by one.
     */
    private static final int[] ITEMS = {R.string.menu_share, R.string.menu_rate, R.string.menu_update};

    public DrawerActionListener actionListener;
    public boolean hasNewVersion;

    private final Context context;

    public DrawerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // Example: with hasNewVersion false the count is 2, so only share and rate show.
        return hasNewVersion ? ITEMS.length : ITEMS.length - 1;
    }

    @Override
    public Object getItem(int position) {
        return context.getString(ITEMS[position]);
    }

    @Override
    public long getItemId(int position) {
        // The id is the string resource, so a click handler can match it against R.string values.
        return ITEMS[position];
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false));
        view.setText(ITEMS[position]);
        return view;
    }
}
