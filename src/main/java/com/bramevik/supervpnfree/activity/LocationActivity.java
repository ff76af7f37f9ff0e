/*
 * Reads the locations once at creation and shows them with flag drawables; the chosen one is
 * written through Prefs so the caller reads it from there.
 */
package com.bramevik.supervpnfree.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import b.vpn.app.activity.BaseActivity;
import b.vpn.app.data.Prefs;
import b.vpn.app.data.ServerLocation;
import b.vpn.app.util.FlagUtils;

/** Lists the stored locations with their flags; a tap stores the choice and closes with RESULT_OK. */
public class LocationActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private List<ServerLocation> locations;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        locations = Prefs.getInstance(this).getLocations();
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<ServerLocation>(this, android.R.layout.simple_list_item_1, locations) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The base adapter sets the text from toString, which is the location's name.
                TextView view = (TextView) super.getView(position, convertView, parent);
                // The flag sits left of the name and is loaded again each time a row is bound.
                view.setCompoundDrawablesWithIntrinsicBounds(
                        FlagUtils.getFlagDrawable(getItem(position).countryCode), null, null, null);
                return view;
            }
        });
        list.setOnItemClickListener(this);
        setContentView(list);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Saved before finishing, so a caller that handles RESULT_OK can read it from Prefs.
        Prefs.getInstance(this).saveLocation(locations.get(position));
        // Leaving by back sets no result and keeps the stored choice.
        setResult(RESULT_OK);
        finish();
    }
}
