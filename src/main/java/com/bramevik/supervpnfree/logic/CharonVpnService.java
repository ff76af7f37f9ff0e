/*
 * Start intents are queued until the binding to VpnStateService completes, then handled in arrival
 * order. Each intent becomes a disconnect, a faked connection, or a connect attempt that checks
 * the location and the user's VIP status before calling Daemon.initiate. Every outcome is reported
 * as a state or an error on the bound service.
 */
package com.bramevik.supervpnfree.logic;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.VpnService;
import android.os.IBinder;

import com.bramevik.supervpnfree.logic.VpnStateService.ErrorState;
import com.bramevik.supervpnfree.logic.VpnStateService.State;
import com.bramevik.supervpnfree.model.UserVo;

import java.util.ArrayList;
import java.util.List;

import b.vpn.app.data.Prefs;
import b.vpn.app.data.ServerLocation;
import charon.Daemon;

/**
 * Brings the tunnel up for a location with the stored user's credentials, through the IKE daemon,
 * and reports each step to VpnStateService, once bound. KEY_START_ONLY only starts it;
 * KEY_FAKE_MODE reports connected without a tunnel.
 */
public class CharonVpnService extends VpnService implements ServiceConnection {

    public static final String KEY_START_ONLY = "KEY_START_ONLY";
    public static final String KEY_FAKE_MODE = "KEY_FAKE_MODE";
    public static final String KEY_LOCATION = "KEY_LOCATION";
    public static final String DISCONNECT_ACTION = "vpn.mr.proxy.fast.DISCONNECT";

    /**
     * Intents that arrived before the binding completed; onStartCommand and onServiceConnected
     * both drain it.
     */
    private final List<Intent> pending = new ArrayList<>();
    private VpnStateService stateService;

    @Override
    public void onCreate() {
        super.onCreate();
        bindService(new Intent(this, VpnStateService.class), this, BIND_AUTO_CREATE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            pending.add(intent);
        }
        // Without the bound service, handling waits for onServiceConnected.
        if (stateService != null) {
            handlePending();
        }
        // The system does not recreate the service after killing it unless intents are still
        // pending.
        return START_NOT_STICKY;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        stateService = ((VpnStateService.LocalBinder) service).getService();
        handlePending();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Later intents queue until a new binding arrives.
        stateService = null;
    }

    @Override
    public void onDestroy() {
        unbindService(this);
        super.onDestroy();
    }

    private void handlePending() {
        while (!pending.isEmpty()) {
            handle(pending.remove(0));
        }
    }

    private void handle(Intent intent) {
        Prefs prefs = Prefs.getInstance(this);
        boolean smartRoute = prefs.isSmartRouteEnabled();
        if (DISCONNECT_ACTION.equals(intent.getAction())) {
            // Reports DISABLED before stopping, which ends the DISCONNECTING state that
            // VpnStateService.disconnect set.
            stateService.setState(State.DISABLED, false);
            stopSelf();
        } else if (intent.getBooleanExtra(KEY_FAKE_MODE, false)) {
            stateService.setState(State.CONNECTED, smartRoute);
        } else if (!intent.getBooleanExtra(KEY_START_ONLY, false)) {
            connect(prefs.getUser(), prefs.getLocations(), intent.getStringExtra(KEY_LOCATION), smartRoute);
        }
    }

    private void connect(UserVo user, List<ServerLocation> locations, String locationId, boolean smartRoute) {
        ServerLocation wanted = new ServerLocation();
        wanted.id = locationId;
        // Equality is by id, so a probe holding only the id finds the stored location.
        int index = locations.indexOf(wanted);
        if (index < 0) {
            stateService.setError(ErrorState.GENERIC_ERROR, "unknown location " + locationId);
        } else if (user.getVipType() != 0 && user.getConnectTime() <= 0) {
            stateService.setError(ErrorState.VIP_EXPIRED, null);
        } else if (user.getVipType() == 0 && locations.get(index).isVipOnly()) {
            stateService.setError(ErrorState.PURCHASE_REQUIRED, null);
        } else {
            stateService.setState(State.CONNECTING, smartRoute);
            String error = Daemon.initiate(locationId, user.getUsername(), user.getPassword());
            // null from initiate counts as success; any other text becomes the stored last error.
            if (error == null) {
                stateService.setState(State.CONNECTED, smartRoute);
            } else {
                stateService.setError(ErrorState.GENERIC_ERROR, error);
            }
        }
    }
}
