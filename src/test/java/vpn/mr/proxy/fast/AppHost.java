/*
 * Base of the Robolectric tests. Each test instance starts its own ApiServer, points the app's
 * saved server URL at it and resets static flags before any activity starts. start follows the
 * first-launch route through AutoRegisterActivity. idle runs the main looper together with any
 * services the app started, and waitFor repeats idle while advancing both clocks. Subclasses
 * therefore call idle or waitFor after every action that posts work.
 */
package vpn.mr.proxy.fast;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.bramevik.supervpnfree.activity.AutoRegisterActivity;
import com.bramevik.supervpnfree.activity.MainActivity;
import com.bramevik.supervpnfree.logic.VpnStateService;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import b.a.a.a.k;
import b.vpn.app.data.Prefs;
import charon.Daemon;
import server.ApiServer;

/**
 * Plays Android's part around the app, for the tests and the launcher: the server stand-in on a
 * free loopback port as the app's server, the services that the app starts and binds, the
 * activities that it opens, and time passing.
 */
public class AppHost {

    public final Application app = RuntimeEnvironment.getApplication();
    public final Prefs prefs = Prefs.getInstance(app);
    public final ApiServer server;
    public ActivityController<MainActivity> controller;
    /**
     * Services keyed by class name; each is created once, so later start intents reach the same
     * instance.
     */
    private final Map<String, Service> services = new HashMap<>();

    public AppHost() {
        try {
            server = ApiServer.start(0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // commit writes synchronously, so the URL is in place before the first activity reads it.
        prefs.preferences.edit().putString("KEY_SERVER_URL", server.url()).commit();
        // setPurchase and tunAvailable are static, so a value a previous test left would carry
        // over; both are reset here.
        k.setPurchase(null);
        Daemon.tunAvailable = true;
        VpnStateService state = Robolectric.setupService(VpnStateService.class);
        services.put(VpnStateService.class.getName(), state);
        // Binding to VpnStateService returns this instance's binder, so the main screen's bound
        // service is the same object held in services.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, VpnStateService.class), state.onBind(null));
    }

    @After
    public void stopServer() {
        // JUnit makes a new AppHost for each test, so each test's own server is stopped here after
        // it.
        server.stop();
    }

    /** Starts the app from its icon, through the first start's registration when there is no user. */
    public MainActivity start() {
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).create();
        // If MainActivity finished itself in onCreate, it has started registration instead;
        // otherwise the same controller is carried through the rest of its lifecycle.
        if (!first.get().isFinishing()) {
            controller = first.start().postCreate(null).resume().visible();
            return controller.get();
        }
        // The intent MainActivity started is replayed, and the MainActivity that registration
        // starts in turn becomes controller.
        Intent register = shadowOf(first.get()).getNextStartedActivity();
        first.destroy();
        Activity registering = Robolectric.buildActivity(AutoRegisterActivity.class, register).setup().get();
        waitFor(registering::isFinishing);
        controller = Robolectric.buildActivity(MainActivity.class, shadowOf(registering).getNextStartedActivity()).setup();
        return controller.get();
    }

    /** Starts the app and waits for the locations and the VPN service. */
    public MainActivity startLoaded() {
        MainActivity main = start();
        waitFor(() -> main.mainWrapper.getVisibility() == View.VISIBLE && main.vpnService != null);
        return main;
    }

    /** Runs the main looper, and the services that the app started, until nothing is left to do now. */
    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        // Each service runs its command and the looper is drained again, so services or posts
        // started by that command are picked up by this same loop.
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            String name = intent.getComponent().getClassName();
            if (!services.containsKey(name)) {
                try {
                    services.put(name, Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create().get());
                } catch (ClassNotFoundException e) {
                    throw new AssertionError(e);
                }
            }
            services.get(name).onStartCommand(intent, 0, 1);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Lets time pass, on the looper's clock as on the wall clock, until the condition holds. */
    public void waitFor(BooleanSupplier condition) {
        // Ten seconds of wall time, whatever the looper's clock says.
        long end = System.nanoTime() + 10_000_000_000L;
        for (idle(); !condition.getAsBoolean(); idle()) {
            if (System.nanoTime() > end) {
                throw new AssertionError("timed out");
            }
            try {
                // Sleeping lets work on other threads move on, and idleFor moves the looper clock
                // 10 ms so delayed posts come due. Example: a post delayed 2500 ms runs after
                // about 250 rounds, at least 2.5 s of wall time, inside the limit.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    /** Which of the main screen's views is up. */
    public static String screen(MainActivity main) {
        if (main.splashLayout.getVisibility() == View.VISIBLE) {
            return "splash";
        }
        if (main.checkingLayout.getVisibility() == View.VISIBLE) {
            return "checking";
        }
        // Checked in order, so a visible splash wins over the rest; with none of the three visible
        // the result is connect.
        return main.checkingContinueLayout.getVisibility() == View.VISIBLE ? "continue" : "connect";
    }
}
