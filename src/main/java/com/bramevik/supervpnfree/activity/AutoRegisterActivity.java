/*
 * Builds a register request from the stored server address and app facts, and on success stores
 * the returned user before reopening MainActivity. The whole screen is one text view that shows
 * progress, then a retry prompt on failure; tapping it calls register again.
 */
package com.bramevik.supervpnfree.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import b.vpn.app.activity.BaseActivity;
import b.vpn.app.data.Prefs;
import b.vpn.app.net.ApiClient;
import b.vpn.app.net.ApiRequest;
import b.vpn.app.util.AppInfoUtils;
import b.vpn.app.util.DeviceUtils;
import vpn.mr.proxy.fast.R;

/**
 * First start: registers a user at the server under the device id (extra I_USERNAME), stores it
 * and opens the main screen again. A failure says so, and a tap tries again.
 */
public class AutoRegisterActivity extends BaseActivity implements ApiClient.Callback, View.OnClickListener {

    private TextView statusTxt;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        statusTxt = new TextView(this);
        statusTxt.setOnClickListener(this);
        setContentView(statusTxt);
        register();
    }

    private void register() {
        // Reset on every attempt, so a retry shows loading again.
        statusTxt.setText(R.string.loading);
        Prefs prefs = Prefs.getInstance(this);
        ApiRequest request = new ApiRequest();
        request.baseUrl = prefs.getServerUrl();
        request.path = "/api/register.json";
        request.addParam("username", getIntent().getStringExtra("I_USERNAME"));
        request.addParam("platform", "a");
        request.addParam("channel", AppInfoUtils.getChannel(this));
        request.addParam("alias", AppInfoUtils.getAlias(this));
        request.addParam("appVersionCode", String.valueOf(DeviceUtils.getVersionCode(this)));
        ApiClient.send(request, this);
    }

    @Override
    public void onSuccess(JSONObject reply) throws JSONException {
        // getJSONObject throws without a user, which ApiClient turns into onFailure, so nothing
        // opens and a tap can retry.
        Prefs.getInstance(this).saveUser(reply.getJSONObject("user"));
        startActivity(new Intent(this, MainActivity.class));
        // finish keeps back from returning to this screen after MainActivity opens.
        finish();
    }

    @Override
    public void onFailure(String message) {
        Toast.makeText(this, R.string.register_fail, Toast.LENGTH_LONG).show();
        // Leaves the view clickable, so the next tap runs register again.
        statusTxt.setText(R.string.load_retry);
    }

    @Override
    public void onClick(View view) {
        register();
    }
}
