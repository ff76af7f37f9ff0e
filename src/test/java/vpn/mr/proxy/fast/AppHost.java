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
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import b.vpn.app.data.Prefs;
import server.ApiServer;

/**
 * Plays Android's part around the app: the server stand-in on a free loopback port as the app's
 * server, the services that the app starts and binds, and the activities that it opens.
 */
public class AppHost {

    public final ApiServer server;
    public final Application app = RuntimeEnvironment.getApplication();
    private final Map<String, Service> services = new HashMap<>();
    public ActivityController<MainActivity> controller;

    public AppHost() throws IOException {
        server = ApiServer.start(0);
        Prefs.getInstance(app).preferences.edit().putString("KEY_SERVER_URL", server.url()).commit();
        VpnStateService state = Robolectric.setupService(VpnStateService.class);
        services.put(VpnStateService.class.getName(), state);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, VpnStateService.class), state.onBind(null));
    }

    /** Starts the app as its launcher icon does, through the first start's registration if needed. */
    public MainActivity start() {
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).create();
        if (!first.get().isFinishing()) {
            controller = first.start().postCreate(null).resume().visible();
            return controller.get();
        }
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

    /** Runs the main looper and the services that the app started until nothing is left to do now. */
    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            Service service = services.get(intent.getComponent().getClassName());
            if (service == null) {
                service = Robolectric.buildService(serviceClass(intent), intent).create().get();
                services.put(intent.getComponent().getClassName(), service);
            }
            service.onStartCommand(intent, 0, 1);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Lets time pass, on the looper's clock as on the wall clock that the screens' timers read,
     * until the condition holds.
     */
    public void waitFor(BooleanSupplier condition) {
        long end = System.nanoTime() + 10_000_000_000L;
        for (idle(); !condition.getAsBoolean(); idle()) {
            if (System.nanoTime() > end) {
                throw new AssertionError("timed out");
            }
            try {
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
        return main.checkingContinueLayout.getVisibility() == View.VISIBLE ? "continue" : "connect";
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Service> serviceClass(Intent intent) {
        try {
            return (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
