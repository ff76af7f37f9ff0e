/*
 * Clicks turn into store flows through BillingHelper, whose purchase lists arrive in onPurchases;
 * the first purchase is kept and sent to the server with the stored user's credentials. A
 * successful reply saves the new user and only then consumes the purchase.
 */
package com.bramevik.supervpnfree.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.bramevik.supervpnfree.model.UserVo;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import b.a.a.a.n;
import b.vpn.app.activity.BaseActivity;
import b.vpn.app.activity.billing.BillingHelper;
import b.vpn.app.activity.billing.BillingListener;
import b.vpn.app.data.Prefs;
import b.vpn.app.net.ApiClient;
import b.vpn.app.net.ApiRequest;
import vpn.mr.proxy.fast.R;

/**
 * Lists the VIP products and buys one through the store. The purchase is applied at the server,
 * consumed, and the screen closes with RESULT_OK; unpaid, it says so and stays.
 */
public class ProductActivity extends BaseActivity
        implements AdapterView.OnItemClickListener, BillingListener, ApiClient.Callback {

    private BillingHelper billingHelper;
    /**
     * Held from onPurchases until onSuccess consumes it; a second list before the reply replaces
     * it.
     */
    private n purchase;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        ListView list = new ListView(this);
        // product_names and product_ids must line up by position, since a click indexes the ids by
        // the name's row.
        list.setAdapter(ArrayAdapter.createFromResource(this, R.array.product_names, android.R.layout.simple_list_item_1));
        list.setOnItemClickListener(this);
        setContentView(list);
        // Created last: it may report purchases still waiting from earlier, which go through the
        // same onPurchases.
        billingHelper = new BillingHelper(this, this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        billingHelper.launch(getResources().getStringArray(R.array.product_ids)[position]);
    }

    @Override
    public void onPurchases(List<n> purchases) {
        // An empty list means the flow ended unpaid or failed.
        if (purchases.isEmpty()) {
            Toast.makeText(this, R.string.purchase_unpaid, Toast.LENGTH_LONG).show();
            return;
        }
        // Only the first purchase of a list is applied.
        purchase = purchases.get(0);
        UserVo user = Prefs.getInstance(this).getUser();
        ApiRequest request = new ApiRequest();
        request.baseUrl = Prefs.getInstance(this).getServerUrl();
        request.path = "/api/payment/applyGooglePayment.json";
        request.addParam("username", user.getUsername());
        request.addParam("password", user.getPassword());
        request.addParam("signInUsername", user.getSignInUsername());
        request.addParam("signInPassword", user.getSignInPassword());
        request.addParam("token", purchase.b());
        request.addParam("productId", purchase.c());
        request.addParam("orderId", purchase.a());
        ApiClient.send(request, this);
    }

    @Override
    public void onSuccess(JSONObject reply) throws JSONException {
        Prefs.getInstance(this).saveUser(reply.getJSONObject("user"));
        // Consumed only after the server applied it, so a failed apply leaves it unconsumed for
        // BillingHelper to report again.
        billingHelper.consume(purchase);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onFailure(String message) {
        // The purchase stays unconsumed and the screen stays open.
        Toast.makeText(this, R.string.purchase_apply_error, Toast.LENGTH_LONG).show();
    }
}
