/*
 * Holds the state, error and smart-route flag in memory and is shared by binding. Every setState
 * notifies the listeners and, once INIT_SHOW_NOTIFY has arrived, refreshes one ongoing
 * notification. setError records the message in Prefs and forces DISABLED, while disconnect moves
 * to DISCONNECTING and asks CharonVpnService to report back.
 */
package com.bramevik.supervpnfree.logic;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

import b.vpn.app.data.Prefs;
import vpn.mr.proxy.fast.R;

/**
 * The VPN's state as CharonVpnService reports it: each change reaches the listeners and, once
 * INIT_SHOW_NOTIFY asked for it, the status notification.
 */
public class VpnStateService extends Service {

    public static final String INIT_SHOW_NOTIFY = "INIT_SHOW_NOTIFY";

    public enum State { DISABLED, CONNECTING, CONNECTED, DISCONNECTING }

    public enum ErrorState { NO_ERROR, GENERIC_ERROR, VIP_EXPIRED, PURCHASE_REQUIRED }

    public interface VpnStateListener {
        void stateChanged();
    }

    public class LocalBinder extends Binder {
        public VpnStateService getService() {
            return VpnStateService.this;
        }
    }

    /**
     * Indexed by State ordinal, so its order must match the enum's.
     */
    private static final int[] STATE_TEXT = {
            R.string.vpn_idle, R.string.vpn_connecting, R.string.vpn_connected, R.string.vpn_disconnecting};

    private final IBinder binder = new LocalBinder();
    /**
     * A set ignores a second registration of the same listener and keeps registration order for
     * notifications.
     */
    private final Set<VpnStateListener> listeners = new LinkedHashSet<>();
    private State state = State.DISABLED;
    private ErrorState errorState = ErrorState.NO_ERROR;
    private boolean usingSmartRoute;
    /**
     * Once true it stays true for the service's life.
     */
    private boolean showNotify;

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getBooleanExtra(INIT_SHOW_NOTIFY, false)) {
            showNotify = true;
            showNotification();
        }
        return START_NOT_STICKY;
    }

    public void registerListener(VpnStateListener listener) {
        listeners.add(listener);
    }

    public void unregisterListener(VpnStateListener listener) {
        listeners.remove(listener);
    }

    public State getState() {
        return state;
    }

    public ErrorState getErrorState() {
        return errorState;
    }

    public boolean isUsingSmartRoute() {
        return usingSmartRoute;
    }

    public void setState(State state, boolean usingSmartRoute) {
        this.state = state;
        this.usingSmartRoute = usingSmartRoute;
        changed();
    }

    /** The VPN is off with this error; lastError is its message, if any. */
    public void setError(ErrorState errorState, String lastError) {
        this.errorState = errorState;
        // A null lastError passed to putString removes the key, so getLastError then gives null.
        Prefs.getInstance(this).preferences.edit().putString("KEY_LAST_ERROR", lastError).commit();
        // Smart route is always cleared with an error.
        setState(State.DISABLED, false);
    }

    /** Asks CharonVpnService to take the connection down. */
    public void disconnect() {
        // Already off or going off: nothing is sent, so repeated calls send one request.
        if (state == State.DISABLED || state == State.DISCONNECTING) {
            return;
        }
        // Listeners see DISCONNECTING before the request goes out; DISABLED follows when
        // CharonVpnService handles DISCONNECT_ACTION.
        setState(State.DISCONNECTING, usingSmartRoute);
        startService(new Intent(this, CharonVpnService.class).setAction(CharonVpnService.DISCONNECT_ACTION));
    }

    /** Forgets the error quietly: what shows it stays until the next change. */
    public void clearErrorState() {
        // Does not call changed, so neither the listeners nor the notification hear of it.
        errorState = ErrorState.NO_ERROR;
    }

    private void changed() {
        // Iterates a copy, so a listener may unregister itself during the callback.
        for (VpnStateListener listener : new ArrayList<>(listeners)) {
            listener.stateChanged();
        }
        if (showNotify) {
            showNotification();
        }
    }

    private void showNotification() {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        manager.createNotificationChannel(new NotificationChannel("vpn_state",
                getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
        // The fixed id 1 makes each call replace the earlier notification, and setOngoing keeps it
        // from being swiped away.
        manager.notify(1, new Notification.Builder(this, "vpn_state").setSmallIcon(android.R.drawable.ic_lock_lock)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(STATE_TEXT[state.ordinal()]))
                .setOngoing(true).build());
    }
}
