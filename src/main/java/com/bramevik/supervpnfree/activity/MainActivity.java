/*
 * Runs the VPN client's main screen. onCreate sends a device with no stored user to
 * AutoRegisterActivity and finishes; otherwise it builds the drawer, account header, status views,
 * ads and one-off reminder dialogs, starts and binds VpnStateService, and posts the splash
 * runnable. The screen then moves from splash to a checking view to the connect view through
 * runnables on the shared handler, which read the timing fields and views exposed by the static
 * accessors at the end. Connection state is read from the bound service and painted by
 * updateConnectionState, which also swaps the connect button's click listener. Locations, Google
 * sign-in and purchase claims are posted to the server through ApiClient and finished by callback
 * objects that receive this activity.
 */
package com.bramevik.supervpnfree.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.Uri;
import android.net.VpnService;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.Settings;
import android.support.v4.widget.DrawerLayout;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import b.a.a.a.n;
import b.vpn.app.activity.BaseActivity;
import b.vpn.app.activity.BatteryAlertGoClickListener;
import b.vpn.app.activity.BatteryAlertSkipListener;
import b.vpn.app.activity.BatterySaveGoClickListener;
import b.vpn.app.activity.BatterySaveSkipListener;
import b.vpn.app.activity.BuyCancelClickListener;
import b.vpn.app.activity.BuyClickListener;
import b.vpn.app.activity.CheckingContinueClickListener;
import b.vpn.app.activity.CheckingRunnable;
import b.vpn.app.activity.CheckingStartRunnable;
import b.vpn.app.activity.ConnectClickListener;
import b.vpn.app.activity.DisconnectClickListener;
import b.vpn.app.activity.DrawerItemClickListener;
import b.vpn.app.activity.DrawerToggle;
import b.vpn.app.activity.ErrorRetryClickListener;
import b.vpn.app.activity.FakeConnectRunnable;
import b.vpn.app.activity.GooglePaymentCallback;
import b.vpn.app.activity.GoogleSignInCallback;
import b.vpn.app.activity.LocationsCallback;
import b.vpn.app.activity.MainBillingListener;
import b.vpn.app.activity.PurchaseClickListener;
import b.vpn.app.activity.RateNegativeClickListener;
import b.vpn.app.activity.RatePositiveClickListener;
import b.vpn.app.activity.RecoverClickListener;
import b.vpn.app.activity.RecoverPaymentCallback;
import b.vpn.app.activity.SelectLocationClickListener;
import b.vpn.app.activity.ShareCancelClickListener;
import b.vpn.app.activity.ShareClickListener;
import b.vpn.app.activity.SignInClickListener;
import b.vpn.app.activity.SignOutClickListener;
import b.vpn.app.activity.SignOutCompleteListener;
import b.vpn.app.activity.SmartRouteCancelClickListener;
import b.vpn.app.activity.SmartRouteClickListener;
import b.vpn.app.activity.SmartRouteSetClickListener;
import b.vpn.app.activity.SplashRunnable;
import b.vpn.app.activity.StartVpnRunnable;
import b.vpn.app.activity.VipTimerRunnable;
import b.vpn.app.activity.VpnServiceConnection;
import b.vpn.app.activity.VpnStateChangeListener;
import b.vpn.app.activity.ads.FullAdHelper;
import b.vpn.app.activity.ads.NativeAdHelper;
import b.vpn.app.activity.billing.BillingHelper;
import b.vpn.app.activity.billing.BillingListener;
import b.vpn.app.activity.billing.PurchaseHistoryListener;
import b.vpn.app.activity.drawer.DrawerActionListener;
import b.vpn.app.activity.drawer.DrawerAdapter;
import b.vpn.app.activity.widget.ConnectButton;
import b.vpn.app.data.Prefs;
import b.vpn.app.data.ServerLocation;
import b.vpn.app.data.VersionInfo;
import b.vpn.app.net.ApiClient;
import b.vpn.app.net.ApiRequest;
import b.vpn.app.util.AppInfoUtils;
import b.vpn.app.util.DeviceUtils;
import b.vpn.app.util.FlagUtils;
import b.vpn.app.util.TimeUtils;

import com.bumptech.glide.Glide;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.bramevik.supervpnfree.logic.CharonVpnService;
import com.bramevik.supervpnfree.logic.VpnStateService;
import com.bramevik.supervpnfree.logic.VpnStateService.ErrorState;
import com.bramevik.supervpnfree.logic.VpnStateService.State;
import com.bramevik.supervpnfree.model.UserVo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import vpn.mr.proxy.fast.R;

public class MainActivity extends BaseActivity implements DrawerActionListener {

    /**
     * Single settings wrapper from Prefs.getInstance. Most flags and counters below are read and
     * written directly through its preferences field with commit, so each write is stored before
     * the next line runs.
     */
    public Prefs prefs;
    /**
     * Null until setVpnService stores the bound service, so onStart, onDestroy, stopVpn and the
     * menu handler check it first. updateConnectionState does not check it and must only run once
     * it is set.
     */
    public VpnStateService vpnService;
    public DrawerToggle drawerToggle;
    public DrawerLayout drawerLayout;
    public DrawerAdapter drawerAdapter;

    /**
     * loadLocations, showMainWrapper and showRetryWrapper each leave exactly one of these three
     * wrappers visible and hide the other two.
     */
    public LinearLayout loadingWrapper;
    public LinearLayout retryWrapper;
    public LinearLayout mainWrapper;

    public ListView drawerList;

    public ImageView flagImg;
    public TextView countryTxt;
    public TextView statusTxt;
    public TextView smartRouteStatusTxt;

    public TextView headerUsernameTxt;
    public TextView headerVipStatusTxt;
    public TextView headerVipTimeTxt;
    public TextView headerRecoverTxt;

    /**
     * Its look is set by setIdle, setConnecting, setConnected, setDisconnecting and setError. Its
     * click listener is replaced on every state change, and it is null while a connect or
     * disconnect is in progress.
     */
    public ConnectButton connectBtn;

    /**
     * Loaded in onCreate with an infinite repeat count. It is started on connectBtn only through
     * startConnectAnimation and showConnecting, and both of them respect connectAnimating.
     */
    public Animation connectAnim;

    /**
     * Location id chosen by connect through findSelectedLocation and handed to StartVpnRunnable.
     */
    public String selectedLocation;
    /**
     * Raw list of ServerLocation entries, cast on every read. mergeServerList refills this same
     * instance instead of assigning a new one, so getServerList always hands out the live list.
     * Membership tests use a probe holding only an id, so matching depends on how
     * ServerLocation.equals compares.
     */
    public List serverList = Collections.synchronizedList(new ArrayList());

    /**
     * Status text colors resolved once in onCreate. colorOn is used only for the connected state;
     * colorOff is used for idle, connecting, disconnecting and error.
     */
    public int colorOn;
    public int colorOff;

    public SignInButton signInBtn;
    public TextView signOutTxt;
    public ImageView headerIcon;
    public View headerLoginWrapper;
    public View headerLogoutWrapper;

    /**
     * Built in onCreate with an ID-token request for the server client id. Its sign-in intent is
     * launched with request code 111, or with 112 when a reconnect should follow.
     */
    public GoogleSignInClient googleSignInClient;

    public LinearLayout selectLocationBtn;
    public Button purchaseBtn;
    public TextView noticeTxt;
    public View noticeWrapper;

    /**
     * Each dialog is kept so that onDestroy can dismiss any that is still open. Some of them are
     * also dismissed and dropped before a replacement is built.
     */
    public AlertDialog rateDialog;
    public AlertDialog shareDialog;
    public AlertDialog updateDialog;
    public AlertDialog smartRouteDialog;
    public AlertDialog purchaseDialog;
    public AlertDialog batteryAlertDialog;
    public AlertDialog batterySaveDialog;

    /**
     * The top banner and the native ad are filled only when their preference flags allow it and
     * the user is not VIP. fullAdHelper is replaced by loadFullAd unless its current instance is
     * loading or loaded.
     */
    public ViewGroup topAdWrapper;
    public ViewGroup adWrapper;
    public AdView topAdView;
    public NativeAdHelper nativeAdHelper;
    public FullAdHelper fullAdHelper;

    public View smartRouteWrapper;

    /**
     * Created last in onCreate with billingListener. queryInAppPurchases does nothing while it is
     * still null.
     */
    public BillingHelper billingHelper;
    /**
     * At most one loading dialog at a time, managed by showProgress and dismissProgress.
     */
    public ProgressDialog progressDialog;

    /**
     * False from onCreate until the end of onDestroy. Once it is true, showProgress returns
     * instead of showing a dialog.
     */
    public boolean destroyed;

    /**
     * Turns the checking step into two passes for users other than vipType 1. The first
     * showMainAfterCheck call shows the continue layout and sets this flag; the next call goes
     * straight to the connect view. onCreate resets it to false.
     */
    public boolean continueClicked = false;
    /**
     * Both durations are in milliseconds. They are set by loadSplashTimes and exposed through
     * getSplashTime and getCheckingTime.
     */
    public int splashTime = 0; // ms
    public int checkingTime = 0; // ms
    /**
     * True only between onCreate and the end of the first onStart, so the two-minute timeout check
     * is skipped on the launch start.
     */
    public boolean firstStart = false;

    /**
     * The splash, checking, continue and connect views share the main area. showChecking,
     * showConnectWrapper and showMainAfterCheck toggle their visibility.
     */
    public View splashLayout;
    public View checkingLayout;
    public View checkingContinueLayout;
    public View connectWrapper;
    public Button checkingContinueBtn;

    /**
     * The same instance is bound in onCreate and unbound in onDestroy; unbindService accepts only
     * the object that was bound.
     */
    public final ServiceConnection vpnConnection = new VpnServiceConnection(this);
    /**
     * Registered with the service in onStart and removed in onDestroy.
     */
    public VpnStateService.VpnStateListener vpnStateListener = new VpnStateChangeListener(this);
    /**
     * A Handler built with no arguments is tied to the looper of the thread that creates the
     * activity, which is the main thread. Every runnable posted here can therefore touch views.
     */
    public Handler handler = new Handler();
    /**
     * Passed to BillingHelper at the end of onCreate.
     */
    public BillingListener billingListener = new MainBillingListener(this);

    /**
     * Start timestamps in milliseconds. Each is taken just before its splash or checking runnable
     * is first posted, and they are exposed through getSplashStartTime and getCheckingStartTime.
     */
    public long splashStartTime = 0;
    public long checkingStartTime  = 0;
    /**
     * Kept as fields so that removeCallbacks can cancel the exact instances that were posted.
     */
    public Runnable splashRunnable = new SplashRunnable(this);
    public Runnable checkingRunnable  = new CheckingRunnable(this);

    /**
     * Set on every pause and when a full ad is shown; read by onStart's two-minute check.
     */
    public long lastPauseTime = 0;

    /**
     * Set together by setConnectTime. connectStartTime holds the user's connect time, and
     * connectTimeBase holds the TimeUtils.now() reading taken at that moment.
     */
    public long connectStartTime = 0;
    public long connectTimeBase = 0;

    public TextView vipStatusTxt;
    public TextView vipTimerTxt;
    /**
     * Posted by setConnectTime. It is removed on pause, for free users, and before each repost.
     */
    public Runnable vipTimerRunnable = new VipTimerRunnable(this);

    /**
     * Stops startAnimation from restarting the spin on every state update. Only
     * stopConnectAnimation clears it.
     */
    public boolean connectAnimating = false;

    /**
     * checkAppUpdate returns at once while this is true.
     */
    public boolean updateChecked = false;

    /**
     * Screen height in density-independent pixels, read from the configuration in onCreate.
     */
    public int screenHeight;

    /**
     * Drawer callback from DrawerActionListener. It opens the same share reminder that the run
     * counter can show.
     */
    @Override
    public void onShareClicked() {
        showShareDialog();
    }

    @Override
    public void onRateClicked() {
        showRateDialog();
    }

    /**
     * Builds the share reminder. It cannot be cancelled by back or outside taps, so the user has
     * to pick a button. The share text is resolved here and handed to ShareClickListener.
     */
    public final void showShareDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        builder.setTitle(R.string.share_to_friend)
                .setMessage(R.string.share_msg);
        builder.setCancelable(false);

        final String shareContent = getString(R.string.share_content);

        builder.setPositiveButton(R.string.menu_share, new ShareClickListener(this, shareContent));
        builder.setNegativeButton(R.string.cancel, new ShareCancelClickListener(this));

        // builder.show() both displays the dialog and returns it, so the field holds the latest
        // share dialog.
        shareDialog = builder.show();
    }
    /**
     * Same pattern for the rate reminder: it is not cancelable, and RatePositiveClickListener and
     * RateNegativeClickListener decide what happens next. The stored dialog is dismissed in
     * onDestroy.
     */
    public final void showRateDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        builder.setTitle(R.string.rate_title)
                .setMessage(R.string.rate_msg);
        builder.setCancelable(false);

        builder.setPositiveButton(R.string.rate_now, new RatePositiveClickListener(this));
        builder.setNegativeButton(R.string.rate_later, new RateNegativeClickListener(this));

        rateDialog = builder.show();
    }

    public final void ignoreCode(int code) {
    }

    /**
     * After a configuration change the toggle re-reads the theme's up indicator unless a custom
     * one was set. syncState then redraws it to match the drawer's open state.
     */
    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        if (!drawerToggle.hasCustomUpIndicator) {
            drawerToggle.useThemeUpIndicator();
        }
        drawerToggle.syncState();
    }

    /**
     * Order matters here. The user check must come before setContentView. Views must be found
     * before updateHeader and updateVipStatus write to them. The splash is posted only after the
     * service has been started and bound.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        destroyed = false;
        firstStart = true;

        prefs = Prefs.getInstance(this);
        continueClicked = false;

        UserVo userVo = prefs.getUser();
        // With no stored user, the device id is handed to AutoRegisterActivity under I_USERNAME
        // and the activity finishes before any view exists. Everything below calls prefs.getUser()
        // without a null check and relies on this return.
        if (userVo == null) {
            // auto register user
            String uuid = DeviceUtils.getDeviceId(this);
            Intent intent = new Intent(this, AutoRegisterActivity.class);
            intent.putExtra("I_USERNAME", uuid);
            startActivity(intent);
            finish();
            return;
        }

        // Sets splashTime and checkingTime from the user's VIP type before the splash is scheduled
        // at the end of onCreate.
        loadSplashTimes(userVo);

        setContentView(R.layout.main_activity);

        drawerLayout = findViewById(R.id.drawerLayout);

        splashLayout = findViewById(R.id.splashLayout);
        checkingLayout = findViewById(R.id.checkingLayout);
        checkingContinueLayout = findViewById(R.id.checkingContinueLayout);
        checkingContinueBtn = findViewById(R.id.btnCheckingContinue);

        // The action bar stays hidden during the splash; showChecking and showMainAfterCheck show
        // it again.
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

        Configuration configuration = getResources().getConfiguration();
        screenHeight = configuration.screenHeightDp;

        // One-time initialisation. Defaults are written once, and the committed flag makes later
        // launches skip this block.
        if (!prefs.preferences.getBoolean("KEY_ALLOW_INIT1111", false)) {
            prefs.initDefaults();

            SharedPreferences.Editor editor = prefs.preferences.edit();
            editor.putBoolean("KEY_ALLOW_INIT1111", true);
            editor.commit();
        }

        connectAnim = AnimationUtils.loadAnimation(this, R.anim.connect_loading);
        // INFINITE keeps the connect animation repeating until stopConnectAnimation clears it.
        connectAnim.setRepeatCount(Animation.INFINITE);
        colorOn = getResources().getColor(R.color.main_status_on);
        colorOff = getResources().getColor(R.color.main_status_off);

        // The toggle is registered as the drawer listener here and is synced later in onPostCreate
        // and onConfigurationChanged.
        drawerToggle = new DrawerToggle(this, this, drawerLayout, R.string.app_name, R.string.app_name);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setHomeButtonEnabled(true);
        drawerLayout.setDrawerListener(drawerToggle);

        drawerList = findViewById(R.id.left_drawer);
        // The header is inflated without a parent and added before setAdapter, the order ListView
        // requires on older platform versions. The recover link is made visible unconditionally.
        View headerView = LayoutInflater.from(this).inflate(R.layout.drawer_header, null);
        headerIcon = headerView.findViewById(R.id.header_icon2);
        headerRecoverTxt = headerView.findViewById(R.id.headerRecoverTxt);
        headerRecoverTxt.setVisibility(View.VISIBLE);
        headerRecoverTxt.setOnClickListener(new RecoverClickListener(this));
        drawerList.addHeaderView(headerView);

        drawerAdapter = new DrawerAdapter(this);
        // Routes the adapter's share and rate actions back to onShareClicked and onRateClicked.
        drawerAdapter.actionListener = this;
        drawerList.setAdapter(drawerAdapter);
        drawerList.setOnItemClickListener(new DrawerItemClickListener(this));

        signInBtn = findViewById(R.id.signInBtn);
        signInBtn.setOnClickListener(new SignInClickListener(this));

        signOutTxt = findViewById(R.id.signOutTxt);
        signOutTxt.setOnClickListener(new SignOutClickListener(this));

        headerLoginWrapper = findViewById(R.id.header_login_wrapper);
        headerLogoutWrapper = findViewById(R.id.header_logout_wrapper);
        headerUsernameTxt = findViewById(R.id.headerUsernameTxt);
        headerVipStatusTxt = findViewById(R.id.headerVipStatusTxt);
        headerVipTimeTxt = findViewById(R.id.headerVipTimeTxt);

        // Requesting the ID token with the server client id is what makes account.getIdToken()
        // available to submitGoogleSignIn.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                // Request the ID token to authenticate users by our server
                .requestIdToken(getString(R.string.server_client_id))
                .requestEmail()
                .requestProfile()
                .build();
        googleSignInClient = GoogleSignIn.getClient(this, gso);

        // First header paint, using the stored user; every header view it touches was found just
        // above.
        updateHeader(prefs.getUser());

        loadingWrapper = findViewById(R.id.loading_wrapper);
        mainWrapper = findViewById(R.id.main_wrapper);
        retryWrapper = findViewById(R.id.retry_wrapper);

        connectWrapper = findViewById(R.id.connectWrapper);

        flagImg = findViewById(R.id.imgActionFlag);
        countryTxt = findViewById(R.id.textCountry);
        statusTxt = findViewById(R.id.textStatus);
        smartRouteStatusTxt = findViewById(R.id.smartRouteStatus);
        vipStatusTxt = findViewById(R.id.vipStatusTxt);
        vipTimerTxt = findViewById(R.id.vipTimerTxt);
        // Runs only after vipStatusTxt and vipTimerTxt exist, because updateVipStatus writes both
        // and, for VIP users, starts the timer. It reads the user from getSavedUser rather than
        // getUser.
        updateVipStatus(prefs.getSavedUser());

        connectBtn = findViewById(R.id.btnConnectCommon);

        selectLocationBtn = findViewById(R.id.selectLocation);
        selectLocationBtn.setOnClickListener(new SelectLocationClickListener(this));
        // INVISIBLE rather than GONE keeps the button's space in the layout while it is hidden.
        selectLocationBtn.setVisibility(View.INVISIBLE);

        purchaseBtn = findViewById(R.id.btnPurchase);
        purchaseBtn.setOnClickListener(new PurchaseClickListener(this));

        noticeTxt = findViewById(R.id.txtNotice);
        noticeWrapper = findViewById(R.id.txtNoticeWrapper);

        prefs.refresh();

        smartRouteWrapper = findViewById(R.id.smartRouteWrapper);
        smartRouteWrapper.setOnClickListener(new SmartRouteClickListener(this));

        // count app runs
        int runCount = prefs.preferences.getInt("KEY_RUN_COUNT", 0) + 1;
        SharedPreferences.Editor editor = prefs.preferences.edit();
        editor.putInt("KEY_RUN_COUNT", runCount);
        editor.commit();
        // The counter is committed first, then reminders fire on every fifth run up to the
        // sixtieth. For example, run 10 qualifies, run 12 does not, and run 65 never does. At most
        // one reminder shows per qualifying run: rate if the user has not rated yet; otherwise
        // smart route on API 21 or later when it is off; otherwise share if the user has not
        // shared yet.
        if (runCount % 5 == 0 && runCount <= 60) {
            boolean showed = false;

            // show rate first
            if (!prefs.preferences.getBoolean("KEY_RATED2", false)) {
                // need show rate remind.
                showRateDialog();
                showed = true;
            }
            if (!showed) {
                // show smart route if supported
                int sdkVersion = Build.VERSION.SDK_INT;
                if (sdkVersion >= 21 && !prefs.isSmartRouteEnabled()) {
                    // If a smart route dialog is already on screen, nothing new is built. A hidden
                    // one is dismissed and dropped before a fresh dialog replaces it.
                    if (smartRouteDialog == null || !smartRouteDialog.isShowing()) {
                        if (smartRouteDialog != null) {
                            smartRouteDialog.dismiss();
                            smartRouteDialog = null;
                        }

                        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                        builder.setTitle(R.string.smart_route)
                                .setMessage(R.string.smart_route_message);

                        builder.setPositiveButton(R.string.smart_route_set, new SmartRouteSetClickListener(this));

                        builder.setNegativeButton(R.string.cancel, new SmartRouteCancelClickListener(this));
                        smartRouteDialog = builder.show();
                    }
                    showed = true;
                }
            }
            if (!showed) {
                // show share if supported
                if (!prefs.preferences.getBoolean("KEY_SHARED", false)) {
                    // show share remind.
                    showShareDialog();
                    showed = true;
                }
            }
        }

        topAdWrapper = findViewById(R.id.top_ad_wrapper);
        adWrapper = findViewById(R.id.ad_wrapper);

        // load top view
        UserVo userVo2 = prefs.getUser();
        // Any vipType other than 0 counts as VIP here and suppresses the banner. The preference
        // flag defaults to true when it is absent.
        boolean vipEnabled2 = userVo2.getVipType() != 0;
        if (prefs.preferences.getBoolean("KEY_TOP_AD", true) && !vipEnabled2) {
            topAdView = new AdView(this, getResources().getString(R.string.facebook_top_1), AdSize.BANNER_HEIGHT_50);
            topAdWrapper.addView(topAdView);
            topAdView.loadAd();
        }

        // load adview
        nativeAdHelper = new NativeAdHelper(this, adWrapper);
        // The native helper is created for every user, so onDestroy finds it non-null after this
        // point. Only the loading is skipped, for VIP users or when KEY_NATIVE_AD is false.
        UserVo userVo3 = prefs.getUser();
        boolean vipEnabled3 = userVo3.getVipType() != 0;
        if (prefs.preferences.getBoolean("KEY_NATIVE_AD", true) && !vipEnabled3) {
            nativeAdHelper.loadAd();
        }

        // load full ad
        loadFullAd();

        // load locations
        boolean firstInit = prefs.getLocationId() == null;
        // A missing stored location id means no location has been chosen yet. loadLocations then
        // shows the loading view instead of the main view while the request runs.
        loadLocations(firstInit);

        updateTitle();

        checkAppUpdate();

        String manufacturer = DeviceUtils.getManufacturer().toLowerCase();
        // The manufacturer is lowercased and matched by substring, so names reported in any letter
        // case or with extra words still match.
        boolean needCheckBatterySave = manufacturer.contains("huawei")
                || manufacturer.contains("xiaomi")
                || manufacturer.contains("vivo")
                || manufacturer.contains("oppo")
                || manufacturer.contains("samsung");

        // Vendor path: a dialog points to the vendor's own settings page unless the skip box was
        // ticked earlier. Any older copy of the dialog is dropped first.
        if (needCheckBatterySave) {
            if (batteryAlertDialog != null) {
                batteryAlertDialog.dismiss();
                batteryAlertDialog = null;
            }
            if (!prefs.preferences.getBoolean("KEY_HUA_WEI_ALERT_SKIP", false)) {
                String manufacturerLower = DeviceUtils.getManufacturer().toLowerCase();

                Intent intent = new Intent();
                int messageId = R.string.battery_save_msg;
                String packageName = null;
                String cls = null;
                if (manufacturerLower.contains("huawei")) {
                    // huawei specific code
                    packageName = "com.huawei.systemmanager";
                    messageId = R.string.hua_wei_alert_msg;
                    // In the first vendor branch the target activity depends on the SDK level: 26
                    // or higher uses one class name, older levels another. Every branch also picks
                    // its own message resource.
                    if (Build.VERSION.SDK_INT >= 26) {
                        cls = "com.huawei.systemmanager.appcontrol.activity.StartupAppControlActivity";
                    } else {
                        cls = "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity";
                    }
                } else if (manufacturerLower.contains("xiaomi")) {
                    // xiaomi specific code
                    packageName = "com.miui.powerkeeper";
                    cls = "com.miui.powerkeeper.ui.HiddenAppsContainerManagementActivity";
                    messageId = R.string.xiaomi_alert_msg;
                } else if (manufacturerLower.contains("vivo")) {
                    // vivo specific code
                    packageName = "com.iqoo.secure";
                    cls = "com.iqoo.secure.ui.phoneoptimize.AddWhiteListActivity";
                    messageId = R.string.vivo_alert_msg;
                } else if (manufacturerLower.contains("oppo")) {
                    // oppo specific code
                    packageName = "com.coloros.oppoguardelf";
                    cls = "com.coloros.powermanager.fuelgaue.PowerConsumptionActivity";
                    messageId = R.string.oppo_alert_msg;
                } else if (manufacturerLower.contains("samsung")) {
                    // samsung specific code
                    packageName = "com.samsung.android.sm_cn";
                    cls = "com.samsung.android.sm.ui.ram.AutoRunActivity";
                    messageId = R.string.samsung_alert_msg;
                }

                // When a vendor matched, the intent names that package and activity explicitly;
                // otherwise it opens the general settings screen.
                if (packageName != null) {
                    intent.setClassName(packageName, cls);
                } else {
                    intent.setAction(Settings.ACTION_SETTINGS);
                }

                // The checkbox sits in a padded RelativeLayout used as the dialog's custom view,
                // and BatteryAlertSkipListener receives its checked changes.
                CheckBox checkBox = new CheckBox(MainActivity.this);
                checkBox.setText(R.string.battery_alert_dont_show_again);
                checkBox.setLeft(20);
                checkBox.setOnCheckedChangeListener(new BatteryAlertSkipListener(this));

                RelativeLayout relativeLayout = new RelativeLayout(MainActivity.this);
                relativeLayout.setPadding(50, 50, 0, 0);
                relativeLayout.addView(checkBox);

                // The message resource is a format string filled with the app name. The dialog
                // cannot be cancelled, and its only button hands the prepared intent to
                // BatteryAlertGoClickListener.
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setTitle(R.string.hua_wei_alert_title)
                        .setMessage(String.format(getString(messageId), getString(R.string.app_name)))
                        .setView(relativeLayout)
                        .setPositiveButton(R.string.hua_wei_go_set, new BatteryAlertGoClickListener(this, intent))
                        .setCancelable(false);
                batteryAlertDialog = builder.show();
            }
        } else {
            boolean isIgnoringBatteryOptimizations;
            try {
                // Below API 23 the short-circuit yields false without calling PowerManager, and
                // any exception also yields false. In both cases the battery dialog is shown
                // unless KEY_BATTERY_SAVE_SKIP is set.
                isIgnoringBatteryOptimizations = Build.VERSION.SDK_INT >= 23 &&
                        ((PowerManager) getSystemService(Context.POWER_SERVICE)).isIgnoringBatteryOptimizations(getPackageName());
            } catch (Exception e) {
                e.printStackTrace();
                isIgnoringBatteryOptimizations = false;
            }
            if (!isIgnoringBatteryOptimizations && !prefs.preferences.getBoolean("KEY_BATTERY_SAVE_SKIP", false)) {
                if (batterySaveDialog != null) {
                    batterySaveDialog.dismiss();
                    batterySaveDialog = null;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                builder.setTitle(R.string.battery_save_title);
                builder.setMessage(R.string.battery_save_msg);

                CheckBox checkBox = new CheckBox(MainActivity.this);
                checkBox.setText(R.string.battery_save_dont_show_again);
                checkBox.setLeft(20);
                checkBox.setOnCheckedChangeListener(new BatterySaveSkipListener(this));

                RelativeLayout relativeLayout = new RelativeLayout(MainActivity.this);
                relativeLayout.setPadding(50, 50, 0, 0);
                relativeLayout.addView(checkBox);

                builder.setView(relativeLayout);
                builder.setPositiveButton(R.string.battery_save_go, new BatterySaveGoClickListener(this));

                builder.setCancelable(false);
                batterySaveDialog = builder.show();
            }
        }

        Context context = getApplicationContext();

        // Starting the service with startService before binding means the unbindService in
        // onDestroy does not stop it. Both calls use the application context, which is also the
        // context that unbinds. INIT_SHOW_NOTIFY is passed only on this start.
        Intent intent = new Intent(context, VpnStateService.class);
        intent.putExtra(VpnStateService.INIT_SHOW_NOTIFY, true);
        context.startService(intent);
        context.bindService(new Intent(context, VpnStateService.class), vpnConnection,
                Context.BIND_AUTO_CREATE);

        prefs.refresh();

        // splash
        splashStartTime = Calendar.getInstance().getTimeInMillis();
        // The start time is recorded before the first post, and the first splash run comes 150 ms
        // later; getSplashStartTime and getSplashTime expose the pair.
        handler.postDelayed(splashRunnable, 150);

        // Billing is set up last, so until this line billingHelper is null and queryInAppPurchases
        // does nothing.
        billingHelper = new BillingHelper(this, billingListener);
    }

    /**
     * Stops VIP timer updates while the screen is hidden and stamps lastPauseTime. onResume
     * restarts the timer through updateVipStatus for VIP users.
     */
    @Override
    public void onPause() {
        super.onPause();
        handler.removeCallbacks(vipTimerRunnable);
        lastPauseTime = Calendar.getInstance().getTimeInMillis();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Example: a pause at 100000 ms and a new start at 250000 ms give 150000, which is over
        // 120000, so a new full ad is requested and the checking screen is replayed. A start 60000
        // ms after the pause skips both.
        if (!firstStart) {
            // check timeout
            long currentTime = Calendar.getInstance().getTimeInMillis();
            // 1000 * 60 * 2 = 120000 ms, two minutes since the last pause.
            if (currentTime - lastPauseTime > 1000 * 60 * 2) {
                loadFullAd();
                showChecking();
            }
        }

        // Registration repeats on every start and is skipped while the service is still unbound.
        if (vpnService != null) {
            vpnService.registerListener(vpnStateListener);
            updateConnectionState();
        }
        updateSelectedLocation();

        // Cleared last, so only later starts run the timeout check.
        firstStart = false;
    }

    /**
     * Returns early when findSelectedLocation yields null, which happens only with an empty server
     * list. Otherwise the label and flag are matched by the stored location name, not by id; the
     * first match wins, and with no match the views keep their old content.
     */
    public final void updateSelectedLocation() {
        String preferredName = findSelectedLocation();
        if (preferredName == null) {
            return;
        }
        String selLocation = prefs.preferences.getString("KEY_CURRENT_LOCATION_NAME", null);
        for (Object item : serverList) {
            ServerLocation serverBean = (ServerLocation) item;
            if (serverBean.name.equals(selLocation)) {
                countryTxt.setText(serverBean.name);
                flagImg.setImageDrawable(FlagUtils.getFlagDrawable(serverBean.countryCode));
                break;
            }
        }
    }

    /**
     * Re-reads the stored user on every resume, so the VIP text, splash timings, header and timer
     * reflect it.
     */
    @Override
    public void onResume() {
        super.onResume();
        updateVipStatus(prefs.getUser());
    }

    /**
     * Request codes pair with the launches: 103 is VPN permission, 106 the product screen, 109 the
     * location picker, and 111 and 112 Google sign-in. 104, 105, 107, 108 and 110 are also handled
     * here, and any other code falls through without action.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // After the user grants VPN permission, connect runs again. This time VpnService.prepare
        // returns null and the tunnel start is posted.
        if (requestCode == 103) {
            if (resultCode == RESULT_OK) {
                connect();
            }
        } else if (requestCode == 104) {
            updateTitle();
        } else if (requestCode == 108) {
            Toast.makeText(this, R.string.smart_return_msg, Toast.LENGTH_SHORT).show();
        } else if (requestCode == 105) {
            updateTitle();
            loadLocations(true);
        } else if (requestCode == 106) {
            // A cancelled product screen changes nothing; only RESULT_OK reloads the locations,
            // showing the loading view.
            if (resultCode != RESULT_OK) {
                return;
            }
            loadLocations(true);
        } else if (requestCode == 107) {
            if (resultCode == RESULT_OK) {
                // A MainActivity is started with CLEAR_TOP and this instance finishes, so the
                // screen is rebuilt from onCreate.
                Intent mIntent = new Intent(this, MainActivity.class);
                mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(mIntent);
                finish();
            }
            return;
        } else if (requestCode == 110) {
            return;
        } else if (requestCode == 109) {
            // Rebuilding the options menu reruns onCreateOptionsMenu, which refreshes the flag
            // icon for the newly chosen location.
            invalidateOptionsMenu();
        } else if (requestCode == 111) {
            // The Task returned from this call is always completed, no need to attach a listener.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(intent);
            submitGoogleSignIn(task, false);
        } else if (requestCode == 112) {
            // The Task returned from this call is always completed, no need to attach a listener.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(intent);
            // The completed task is passed on with needReConnect true for code 112 and false for
            // code 111.
            submitGoogleSignIn(task, true);
        }
    }

    /**
     * The ads, every open dialog and the loading dialog are all released before super.onDestroy
     * runs.
     */
    @Override
    public void onDestroy() {
        if (topAdView != null) {
            topAdView.destroy();
        }
        if (nativeAdHelper != null) {
            for (UnifiedNativeAdView nativeAdView : nativeAdHelper.adViews) {
                nativeAdView.destroy();
            }
            // Cleared after destroying, so no destroyed ad view stays reachable through the
            // helper.
            nativeAdHelper.adViews.clear();
        }

        if (shareDialog != null) {
            shareDialog.dismiss();
            shareDialog = null;
        }

        if (rateDialog != null) {
            rateDialog.dismiss();
            rateDialog = null;
        }

        if (updateDialog != null) {
            updateDialog.dismiss();
            updateDialog = null;
        }

        if (smartRouteDialog != null) {
            smartRouteDialog.dismiss();
            smartRouteDialog = null;
        }

        if (purchaseDialog != null) {
            purchaseDialog.dismiss();
            purchaseDialog = null;
        }

        if (batteryAlertDialog != null) {
            batteryAlertDialog.dismiss();
            batteryAlertDialog = null;
        }

        if (batterySaveDialog != null) {
            batterySaveDialog.dismiss();
            batterySaveDialog = null;
        }

        dismissProgress();

        super.onDestroy();

        // The service outlives this activity, so it stops calling it; the binding made in onCreate
        // is released whether or not the connection was delivered.
        if (vpnService != null) {
            vpnService.unregisterListener(vpnStateListener);
        }
        Context context = getApplicationContext();
        // Uses the application context because bindService in onCreate was called on that context.
        context.unbindService(vpnConnection);

        // Set last. From here on, showProgress refuses to show a dialog.
        destroyed = true;
    }

    /**
     * Does nothing when no dialog was created or when it is already hidden.
     */
    public final void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Replaces any visible loading dialog with a new indeterminate, non-cancelable one; both its
     * title and its message are the loading string. After onDestroy it only dismisses.
     */
    public final void showProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (destroyed) {
            return;
        }
        String loadStr = getString(R.string.loading);
        progressDialog = ProgressDialog.show(this, loadStr, loadStr, true, false);
    }

    /**
     * Keeps the current helper while its ad is loading or loaded, so repeated calls do not discard
     * a pending ad. Otherwise a new helper is always assigned, which leaves fullAdHelper non-null
     * after any call. It only starts loading when KEY_FULL_AD allows it and the user is not VIP.
     * stopVpn and connect read fullAdHelper.loaded without a null check.
     */
    public final void loadFullAd() {
        if (fullAdHelper != null) {
            if (fullAdHelper.loading || fullAdHelper.loaded) {

                return;
            }
        }
        UserVo userVo = prefs.getUser();
        boolean vipEnabled = userVo.getVipType() != 0;
        fullAdHelper = new FullAdHelper(this);
        if (prefs.preferences.getBoolean("KEY_FULL_AD", true) && !vipEnabled) {
            fullAdHelper.loadAd();
        }
    }

    /**
     * The title is the app name. When checkVersion reports a newer server version, the whole name
     * is drawn bold in the new-version color. Calling checkVersion also refreshes the drawer's
     * new-version flag.
     */
    public final void updateTitle() {

        CharSequence spannableString;
        boolean showIndicator = checkVersion();

        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            if (!showIndicator) {
                spannableString = getString(R.string.app_name);
            } else {
                actionBar.setTitle(getString(R.string.app_name));

                String appName = getString(R.string.app_name);
                SpannableString indicatorTitle = new SpannableString(appName);
                spannableString = indicatorTitle;
                int start_pos = 0;
                int end_pos = appName.length();
                indicatorTitle.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_new_version_indicator)), start_pos, end_pos, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                indicatorTitle.setSpan(new StyleSpan(Typeface.BOLD), start_pos, end_pos, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
            actionBar.setTitle(spannableString);
        }
    }

    /**
     * Compares the installed versionCode with the one in the stored VersionInfo. Example:
     * installed 40 and stored 42 returns true and flags the drawer; stored 40, or no VersionInfo
     * at all, returns false and clears the flag. Any exception is printed and gives false.
     */
    public final boolean checkVersion() {
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(this.getPackageName(), 0);
            int versionCode = packageInfo.versionCode;
            VersionInfo server = prefs.getVersionInfo();
            if (server != null && server.versionCode > versionCode) {
                // has new version
                drawerAdapter.hasNewVersion = true;
                drawerAdapter.notifyDataSetChanged();

                return true;
            } else {
                drawerAdapter.hasNewVersion = false;
                drawerAdapter.notifyDataSetChanged();
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Tries the market scheme first, then falls back to the Play Store web page. A toast appears
     * only when neither can be opened.
     */
    public final void openMarket() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            // try web
            try {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                startActivity(intent);
            } catch (ActivityNotFoundException e2) {
                Toast.makeText(getApplicationContext(), R.string.can_not_launch_market, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Switches from the splash to the checking view. The action bar and drawer are shown, the
     * pending splash runnable is cancelled, and the connect view stays hidden until
     * showMainAfterCheck decides. CheckingStartRunnable and checkingRunnable both run after 50 ms,
     * and the start time is recorded before checkingRunnable is posted.
     */
    public final void showChecking() {
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.show();
        }

        splashLayout.setVisibility(View.GONE);
        drawerLayout.setVisibility(View.VISIBLE);

        handler.removeCallbacks(splashRunnable);
        checkingLayout.setVisibility(View.VISIBLE);
        connectWrapper.setVisibility(View.GONE);

        handler.postDelayed(new CheckingStartRunnable(this), 50);

        checkingStartTime = Calendar.getInstance().getTimeInMillis();
        handler.postDelayed(checkingRunnable, 50);
    }

    /**
     * Final layout: the checking view, the continue view and the top ad row are hidden, and the
     * connect view is shown.
     */
    public final void showConnectWrapper() {
        topAdWrapper.setVisibility(View.GONE);
        checkingLayout.setVisibility(View.GONE);
        checkingContinueLayout.setVisibility(View.GONE);
        connectWrapper.setVisibility(View.VISIBLE);
    }

    /**
     * Precondition: vpnService must be set, since getState and getErrorState are called on it
     * directly. The smart route label is refreshed first. The switch then paints the status, the
     * button look and the listener for the state. Any error state other than NO_ERROR overrides
     * that result: it disconnects and shows the error look with a retry listener. Example:
     * CONNECTED with GENERIC_ERROR first paints connected, then ends in the error look.
     */
    public final void updateConnectionState() {

        if (prefs.isSmartRouteEnabled()) {
            smartRouteStatusTxt.setText(R.string.smart_route_on);
            smartRouteStatusTxt.setTextColor(getResources().getColor(R.color.main_smart_proxy_on));
        } else {
            smartRouteStatusTxt.setText(R.string.smart_route_off);
            smartRouteStatusTxt.setTextColor(getResources().getColor(R.color.main_smart_proxy_off));
        }

        State state = vpnService.getState();
        ErrorState errorState = vpnService.getErrorState();
        switch (state) {
            case DISABLED:
                statusTxt.setText(R.string.vpn_idle);
                statusTxt.setTextColor(colorOff);
                stopConnectAnimation();
                connectBtn.setIdle();
                connectBtn.setOnClickListener(new ConnectClickListener(this));
                break;
            case CONNECTING:
                showConnecting();
                break;
            case CONNECTED:
                statusTxt.setText(R.string.vpn_connected);
                statusTxt.setTextColor(colorOn);
                stopConnectAnimation();
                connectBtn.setConnected();
                connectBtn.setOnClickListener(new DisconnectClickListener(this));
                break;
            case DISCONNECTING:
                statusTxt.setText(R.string.vpn_disconnecting);
                statusTxt.setTextColor(colorOff);
                connectBtn.setDisconnecting();
                startConnectAnimation();
                // With a null listener, taps do nothing until the state changes again and a new
                // listener is installed.
                connectBtn.setOnClickListener(null);
                break;
        }

        if (errorState != ErrorState.NO_ERROR) {
            // error happened
            if (vpnService != null) {
                vpnService.disconnect();
            }
            statusTxt.setText(R.string.vpn_error);
            statusTxt.setTextColor(colorOff);
            stopConnectAnimation();
            connectBtn.setError();
            connectBtn.setOnClickListener(new ErrorRetryClickListener(this));

            // VIP_EXPIRED and PURCHASE_REQUIRED are cleared on the service after being shown, so
            // the next update does not repeat them. GENERIC_ERROR is left in place.
            if (errorState == ErrorState.VIP_EXPIRED) {
                // vip expired
                if (vpnService != null) {
                    vpnService.clearErrorState();
                }
            } else if (errorState == ErrorState.PURCHASE_REQUIRED) {
                // buy vip
                if (vpnService != null) {
                    vpnService.clearErrorState();
                }

                // A purchase dialog already on screen is left as it is. Otherwise any stale one is
                // dismissed and a new buy prompt is shown.
                if (purchaseDialog == null || !purchaseDialog.isShowing()) {
                    if (purchaseDialog != null) {
                        purchaseDialog.dismiss();
                        purchaseDialog = null;
                    }
                    AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                    builder.setTitle(R.string.buy)
                            .setMessage(R.string.vip_timer_free);

                    builder.setPositiveButton(R.string.buy_action, new BuyClickListener(this));
                    builder.setNegativeButton(R.string.cancel, new BuyCancelClickListener(this));
                    purchaseDialog = builder.show();
                }
            } else if (errorState == ErrorState.GENERIC_ERROR) {
                // Only a last error message containing the TUN device failure text gets an extra
                // long toast; other generic errors show just the error state.
                String errMsg = AppInfoUtils.getLastError(this);
                if (errMsg != null && errMsg.contains("failed to build TUN device")) {
                    // tun alert
                    Toast.makeText(this, R.string.tun_error, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * The header and splash timings are refreshed first. vipType 0 means free: the timer text is
     * fixed and timer callbacks are removed. 2 means trial, and any other value means full VIP;
     * both restart the timer from the user's stored connect time.
     */
    public final void updateVipStatus(UserVo userVo) {
        loadSplashTimes(userVo);

        updateHeader(userVo);
        if (userVo.getVipType() == 0) {
            vipStatusTxt.setText(R.string.vip_status_free);
            vipTimerTxt.setText(R.string.vip_timer_free);

            handler.removeCallbacks(vipTimerRunnable);
        } else {
            if (userVo.getVipType() == 2) {
                vipStatusTxt.setText(R.string.vip_status_vip_trial);
            } else {
                vipStatusTxt.setText(R.string.vip_status_vip);
            }

            long connectTime = userVo.getConnectTime();
            setConnectTime(connectTime);
        }
    }

    /**
     * VIP users get fixed timings: 1500 ms for the splash and 10 ms for checking. Free users take
     * the stored values, and a stored zero or negative value falls back to the default. Example:
     * KEY_SPLASH_TIME stored as -1 gives 3500, and an absent KEY_CHECKING_TIME gives 2000.
     */
    public final void loadSplashTimes(final UserVo userVo) {
        if (userVo.getVipType() == 0) {
            splashTime = prefs.preferences.getInt("KEY_SPLASH_TIME", 3500);
            if (splashTime <= 0) {
                splashTime = 3500;
            }
        } else {
            splashTime = 1500;
        }

        if (userVo.getVipType() == 0) {
            checkingTime = prefs.preferences.getInt("KEY_CHECKING_TIME", 2000);
            if (checkingTime <= 0) {
                checkingTime = 2000;
            }
        } else {
            checkingTime = 10;
        }
    }

    /**
     * Records the connect time, using the current TimeUtils.now() reading as its base. It then
     * removes and reposts vipTimerRunnable, so one fresh run is queued instead of stacking a
     * second one.
     */
    public final void setConnectTime(long connectTimeValue) {
        connectStartTime = connectTimeValue;
        connectTimeBase = TimeUtils.now();
        handler.removeCallbacks(vipTimerRunnable);
        handler.post(vipTimerRunnable);
    }

    /**
     * A null or signed-out user gets the login row. A signed-in user gets the logout row, the
     * saved photo when there is one, the display name and a VIP label. The VIP time text is shown
     * only when vipType is non-zero.
     */
    public final void updateHeader(UserVo userVo) {
        if (userVo != null && userVo.isSignedIn()) {
            headerLoginWrapper.setVisibility(View.GONE);
            headerLogoutWrapper.setVisibility(View.VISIBLE);

            // icon
            String photoUrl =  prefs.preferences.getString("KEY_USER_PHOTO", null);
            // Glide loads the saved URL into the header icon; an empty or missing URL keeps the
            // current icon.
            if (!TextUtils.isEmpty(photoUrl) && headerIcon != null) {
                Glide.with(this).load(photoUrl).into(headerIcon);
            }

            if (userVo.getVipType() == 0) {
                headerUsernameTxt.setText(userVo.getDisplayName());
                headerVipStatusTxt.setText(R.string.vip_status_free);
                headerVipTimeTxt.setVisibility(View.GONE);
            } else {
                if (userVo.getVipType() == 2) {
                    headerUsernameTxt.setText(userVo.getDisplayName());
                    headerVipStatusTxt.setText(R.string.vip_status_vip_trial);
                } else {
                    headerUsernameTxt.setText(userVo.getDisplayName());
                    headerVipStatusTxt.setText(R.string.vip_status_vip);
                }
                headerVipTimeTxt.setVisibility(View.VISIBLE);
                headerVipTimeTxt.setText(userVo.getVipTimeText());
            }
        } else {
            headerLoginWrapper.setVisibility(View.VISIBLE);
            headerLogoutWrapper.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Returns without any request when no user is stored. initFirst true swaps to the loading
     * view; false leaves the main view visible during the refresh. The request carries both
     * credential pairs, the app identity values and the localGeo value, and LocationsCallback
     * receives initFirst.
     */
    public final void loadLocations(boolean initFirst) {
        UserVo userVo = Prefs.getInstance(this).getUser();
        if (userVo == null) {
            return;
        }

        updateVipStatus(userVo);

        if (initFirst) {
            loadingWrapper.setVisibility(View.VISIBLE);
            retryWrapper.setVisibility(View.GONE);
            mainWrapper.setVisibility(View.GONE);
        } else {
            loadingWrapper.setVisibility(View.GONE);
            retryWrapper.setVisibility(View.GONE);
            mainWrapper.setVisibility(View.VISIBLE);
        }

        UserVo userVo2 = prefs.getUser();
        if (userVo2 == null) {
            return;
        }
        ApiRequest request = new ApiRequest();
        request.baseUrl = prefs.getServerUrl();
        request.path = "/api/location.json";
        request.addParam("username", userVo2.getUsername());
        request.addParam("password", userVo2.getPassword());
        request.addParam("signInUsername", userVo2.getSignInUsername());
        request.addParam("signInPassword", userVo2.getSignInPassword());
        request.addParam("loginType", "" + userVo2.getLoginType());
        request.addParam("platform", "a");
        request.addParam("channel", AppInfoUtils.getChannel(this));
        request.addParam("alias", AppInfoUtils.getAlias(this));
        request.addParam("appVersionCode", String.valueOf(DeviceUtils.getVersionCode(this)));
        request.addParam("sign", AppInfoUtils.getSign(this));
        request.addParam("localGeo", AppInfoUtils.getLocalGeo(this));

        // The result, and any retry view, is handled by LocationsCallback using initFirst.
        ApiClient.send(request, new LocationsCallback(this, initFirst));
    }

    public final Activity getActivity() {
        return this;
    }

    /**
     * Syncs the toggle once creation has finished, so the drawer indicator matches the drawer's
     * state.
     */
    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        drawerToggle.syncState();
    }

    /**
     * Back first closes an open drawer, and leaves the activity only when the drawer is already
     * closed.
     */
    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(drawerList)) {
            drawerLayout.closeDrawer(drawerList);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Sets the flag icon from the selected location's country code. The loop compares ids, unlike
     * updateSelectedLocation which compares names, and it has no break, so the last match wins.
     * With no match or no location, the icon is looked up for an empty code.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater mi = getMenuInflater();
        mi.inflate(R.menu.menu_main, menu);

        MenuItem item = menu.findItem(R.id.menu_flag);
        if (item != null) {
            String preferredName = findSelectedLocation();
            String preferredCountry = "";
            if (preferredName != null) {
                for (Object location : serverList) {
                    ServerLocation candidate = (ServerLocation) location;
                    if (candidate.id.equals(preferredName)) {
                        preferredCountry = candidate.countryCode;
                    }
                }
            }

            item.setIcon(FlagUtils.getFlagIcon(preferredCountry));
        }

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The drawer toggle handles the item first. The flag item opens LocationActivity with code 109
     * only while the VPN is disabled; in any other state a toast asks for a disconnect, and with
     * no bound service nothing happens. The call still falls through to super in every case.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        // Handle your other action bar items...

        if (item.getItemId() == R.id.menu_flag) {
            // show location select
            if (vpnService != null) {
                if (vpnService.getState() == State.DISABLED) {
                    Intent intent = new Intent(this, LocationActivity.class);
                    startActivityForResult(intent, 109);
                } else {
                    Toast.makeText(this, R.string.disconnect_first, Toast.LENGTH_SHORT).show();
                }
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns the stored location id when the list contains it, else the first server's id, else
     * null for an empty list. Example: with the stored id absent and the list [A, B], it returns
     * A's id.
     */
    public final String findSelectedLocation() {
        String preferredName = prefs.getLocationId();

        ServerLocation preferredLocation = new ServerLocation();
        preferredLocation.id = preferredName;
        if (serverList.contains(preferredLocation)) {
            return preferredName;
        } else if (serverList.size() > 0) {
            return ((ServerLocation) serverList.get(0)).id;
        } else {
            return null;
        }
    }

    /**
     * Rebuilds the list in the incoming order. A server already present, found by indexOf, keeps
     * its existing object with its fields overwritten, so references held elsewhere see the new
     * values. New servers are added as given, and servers missing from the input are dropped. The
     * merged list is then saved through prefs.
     */
    public final void mergeServerList(List servers) {
        List newList = new ArrayList();
        for (Object item : servers) {
            ServerLocation newServer = (ServerLocation) item;
            ServerLocation original = null;
            int idx = serverList.indexOf(newServer);
            if (idx != -1) {
                original = (ServerLocation) serverList.get(idx);
            }
            if (original != null) {
                original.id = newServer.id;
                original.countryCode = newServer.countryCode;
                original.name = newServer.name;
                original.description = newServer.description;
                original.extra = newServer.extra;
                newList.add(original);
            } else {
                newList.add(newServer);
            }
        }
        serverList.clear();
        serverList.addAll(newList);
        prefs.saveLocations(serverList);
    }

    /**
     * Shows the loading dialog first. When billingClient.a() returns false, the history listener
     * is called directly with -1 and null. Otherwise an f built from the client, the "inapp" type
     * and the listener is passed to billingClient.a. Nothing happens while billingHelper is null.
     */
    public static void queryInAppPurchases(final MainActivity activity) {
        if (activity.billingHelper != null) {
            activity.showProgress();
            BillingHelper helper = activity.billingHelper;
            b.a.a.a.k billingClient = helper.billingClient;
            PurchaseHistoryListener historyListener = new PurchaseHistoryListener(helper);
            // query purchase history of in-app products
            if (!billingClient.a()) {
                historyListener.a(-1, null);
            } else {
                billingClient.a(new b.a.a.a.f(billingClient, "inapp", historyListener));
            }
        }
    }

    /**
     * Same launch as signInWithGoogle. The loading dialog stays up until onActivityResult passes
     * the result to submitGoogleSignIn, which dismisses it; code 112 marks a reconnect.
     */
    public static void startSignIn(final MainActivity activity, boolean needReConnect) {
        activity.showProgress();
        activity.startActivityForResult(activity.googleSignInClient.getSignInIntent(), needReConnect ? 112 : 111);
    }

    /**
     * Signed-in users go to ProductActivity with code 106, whose OK result reloads the locations.
     * Everyone else signs in with Google first, carrying needReConnect through the request code.
     */
    public static void routeToProductOrSignIn(final MainActivity activity, boolean needReConnect) {
        boolean signedIn = activity.prefs.getUser().isSignedIn();
        if (signedIn) {
            Intent productIntent = new Intent(activity, ProductActivity.class);
            activity.startActivityForResult(productIntent, 106);
        } else {
            activity.signInWithGoogle(needReConnect);
        }
    }

    /**
     * Dismisses the loading dialog from the sign-in launch first. getResult throws ApiException
     * when sign-in failed or was cancelled, which leads to a failure toast and a header repaint
     * from the stored user. A returned account is sent to the server, and its photo URL is saved
     * for updateHeader.
     */
    public final void submitGoogleSignIn(Task completedTask, boolean needReConnect) {
        try {
            dismissProgress();
            GoogleSignInAccount account = (GoogleSignInAccount) completedTask.getResult(ApiException.class);
            // Signed in successfully, show authenticated UI.
            if (account != null) {
                // save user
                submitGoogleSignIn(account, needReConnect);

                // store user photo url
                if (account.getPhotoUrl() != null) {
                    String photoUrl = account.getPhotoUrl().toString();
                    SharedPreferences.Editor editor = prefs.preferences.edit();
                    editor.putString("KEY_USER_PHOTO", photoUrl);
                    editor.commit();
                }
            } else {
                UserVo userVo = prefs.getUser();
                updateHeader(userVo);
            }
        } catch (ApiException e) {
            // The ApiException status code indicates the detailed failure reason.
            // Please refer to the GoogleSignInStatusCodes class reference for more information.
            Toast.makeText(this, R.string.google_sign_in_fail, Toast.LENGTH_LONG).show();

            UserVo userVo = prefs.getUser();
            updateHeader(userVo);
        }
    }

    /**
     * Needs a stored user. The ID token is posted to /api/googleSignIn.json together with the
     * stored username and password, and GoogleSignInCallback receives needReConnect.
     */
    public final void submitGoogleSignIn(GoogleSignInAccount account, final boolean needReConnect) {

        UserVo userVo = prefs.getUser();
        if (userVo == null) {
            return;
        }

        showProgress();

        ApiRequest request = new ApiRequest();
        request.baseUrl = prefs.getServerUrl();
        request.path = "/api/googleSignIn.json";
        request.addParam("username", userVo.getUsername());
        request.addParam("password", userVo.getPassword());
        request.addParam("idToken", account.getIdToken());
        request.addParam("platform", "a");
        request.addParam("channel", AppInfoUtils.getChannel(this));
        request.addParam("alias", AppInfoUtils.getAlias(this));
        request.addParam("appVersionCode", String.valueOf(DeviceUtils.getVersionCode(this)));

        ApiClient.send(request, new GoogleSignInCallback(this, needReConnect));
    }

    /**
     * Same launch as the static startSignIn, as an instance method.
     */
    public final void signInWithGoogle(boolean needReConnect) {
        showProgress();
        startActivityForResult(googleSignInClient.getSignInIntent(), needReConnect ? 112 : 111);
    }

    /**
     * A loaded full ad is shown before the disconnect. This relies on loadFullAd having set
     * fullAdHelper in onCreate.
     */
    public static void stopVpn(MainActivity activity) {
        if (activity.fullAdHelper.loaded) {
            activity.showCheckingPause();
        }
        if (activity.vpnService != null) {
            activity.vpnService.disconnect();
        }
    }

    /**
     * In fake mode the real connect path is skipped: the service is started with KEY_START_ONLY,
     * the connecting state is shown, and FakeConnectRunnable runs after 2500 ms. Otherwise connect
     * runs when a user is stored.
     */
    public static void startVpn(final MainActivity activity) {
        boolean fakeMode = activity.prefs.preferences.getBoolean("KEY_FAKE_MODE", false);
        if (fakeMode) {
            Intent intent = new Intent(activity, CharonVpnService.class);
            intent.putExtra("KEY_START_ONLY", true);
            activity.startService(intent);

            // show connecting
            activity.showConnecting();
            activity.handler.postDelayed(new FakeConnectRunnable(activity), 2500);
            return;
        }
        if (activity.prefs.getUser() != null) {
            activity.connect();
        }
    }

    /**
     * Passing the activity to addOnCompleteListener scopes the listener to this activity's
     * lifecycle; SignOutCompleteListener handles the result.
     */
    public static void signOutGoogle(final MainActivity activity) {
        activity.googleSignInClient.signOut()
            .addOnCompleteListener(activity, new SignOutCompleteListener(activity));
    }

    /**
     * These two helpers follow the same pattern as loadLocations, leaving exactly one of the three
     * content views visible.
     */
    public static void showMainWrapper(MainActivity activity) {
        activity.loadingWrapper.setVisibility(View.GONE);
        activity.retryWrapper.setVisibility(View.GONE);
        activity.mainWrapper.setVisibility(View.VISIBLE);
    }

    public static void showRetryWrapper(MainActivity activity) {
        activity.loadingWrapper.setVisibility(View.GONE);
        activity.retryWrapper.setVisibility(View.VISIBLE);
        activity.mainWrapper.setVisibility(View.GONE);
    }

    /**
     * Ends the checking phase. The action bar and drawer are shown, and both the splash and
     * checking runnables are cancelled. Users with vipType 1, or anyone who already passed the
     * continue step, go straight to the connect view. vipType 0 and 2 first see the continue
     * layout, whose button gets CheckingContinueClickListener. Example: a trial user sees the
     * continue step on the first call and the connect view on the next.
     */
    public static void showMainAfterCheck(final MainActivity activity) {

        ActionBar actionBar = activity.getActionBar();
        if (actionBar != null) {
            actionBar.show();
        }

        activity.splashLayout.setVisibility(View.GONE);
        activity.drawerLayout.setVisibility(View.VISIBLE);

        activity.handler.removeCallbacks(activity.splashRunnable);
        activity.handler.removeCallbacks(activity.checkingRunnable);

        UserVo userVo = activity.prefs.getUser();
        if (userVo.getVipType() == 1 || activity.continueClicked) {
            // vip
            activity.showConnectWrapper();
        } else {
            activity.checkingLayout.setVisibility(View.GONE);
            activity.checkingContinueLayout.setVisibility(View.VISIBLE);
            activity.connectWrapper.setVisibility(View.GONE);

            activity.continueClicked = true;
            activity.checkingContinueBtn.setOnClickListener(new CheckingContinueClickListener(activity));
        }
    }

    /**
     * Shows the full ad only for free users with a loaded ad. lastPauseTime is stamped just
     * before, so the onStart timeout is measured from the ad.
     */
    public final void showCheckingPause() {
        if (fullAdHelper != null && fullAdHelper.loaded && prefs.getUser().getVipType() == 0) {
            lastPauseTime = Calendar.getInstance().getTimeInMillis();
            fullAdHelper.show();
        }
    }

    /**
     * Sends the stored credentials to /api/payment/applyGooglePayment.json, plus purchase.b(),
     * purchase.c() and purchase.a() as token, productId and orderId. GooglePaymentCallback gets
     * the purchase. Unlike applyRecoverPayment, it shows no loading dialog.
     */
    public static void applyGooglePayment(final MainActivity activity, n purchase) {

        UserVo userVo = activity.prefs.getUser();

        ApiRequest request = new ApiRequest();
        request.baseUrl = activity.prefs.getServerUrl();
        request.path = "/api/payment/applyGooglePayment.json";

        request.addParam("username", userVo.getUsername());
        request.addParam("password", userVo.getPassword());
        request.addParam("signInUsername", userVo.getSignInUsername());
        request.addParam("signInPassword", userVo.getSignInPassword());

        request.addParam("token", purchase.b());
        request.addParam("productId", purchase.c());
        request.addParam("orderId", purchase.a());

        ApiClient.send(request, new GooglePaymentCallback(activity, purchase));
    }

    /**
     * The purchaseList parameter sent to the server carries the signature string; the list itself
     * goes only to RecoverPaymentCallback. A loading dialog is shown before the request.
     */
    public static void applyRecoverPayment(final MainActivity activity,
                                         List purchaseList, String signature) {

        activity.showProgress();

        UserVo userVo = activity.prefs.getUser();

        ApiRequest request = new ApiRequest();
        request.baseUrl = activity.prefs.getServerUrl();
        request.path = "/api/payment/applyRecoverPayment.json";

        request.addParam("username", userVo.getUsername());
        request.addParam("password", userVo.getPassword());
        request.addParam("signInUsername", userVo.getSignInUsername());
        request.addParam("signInPassword", userVo.getSignInPassword());

        request.addParam("purchaseList", signature);

        ApiClient.send(request, new RecoverPaymentCallback(activity, purchaseList));
    }

    /**
     * Without a selectable location, only a toast is shown. VpnService.prepare returns an intent
     * while the user has not yet granted VPN permission; that intent is launched with code 103. A
     * null intent means permission is already held: a loaded full ad is shown, the connecting
     * state is painted, and StartVpnRunnable is posted with the location id. An exception from
     * prepare ends in the unsupported-VPN toast.
     */
    public final void connect() {
        selectedLocation = findSelectedLocation();
        if (selectedLocation != null) {
            Intent intent;
            try {
                intent = VpnService.prepare(this);
            } catch (Exception e) {
                Toast.makeText(this, R.string.error_vpn_support, Toast.LENGTH_LONG).show();
                return;
            }
            if (intent != null) {
                // ask the user for vpn permission
                try {
                    startActivityForResult(intent, 103);
                } catch (Exception e) {
                    // no activity to grant the permission
                }
            } else {
                if (fullAdHelper.loaded) {
                    showCheckingPause();
                }
                showConnecting();
                handler.post(new StartVpnRunnable(this, selectedLocation));
            }
            return;
        }
        Toast.makeText(this, R.string.select_location_first, Toast.LENGTH_SHORT).show();
    }

    /**
     * Paints the connecting state and starts the spin only once. The null listener blocks taps
     * until updateConnectionState installs a new one.
     */
    public final void showConnecting() {
        statusTxt.setText(R.string.vpn_connecting);
        statusTxt.setTextColor(colorOff);
        connectBtn.setConnecting();
        if (!connectAnimating) {
            connectAnimating = true;
            connectBtn.startAnimation(connectAnim);
        }
        connectBtn.setOnClickListener(null);
    }

    /**
     * connectAnimating pairs these two methods: start does nothing while already spinning, and
     * stop always clears both the flag and the view animation.
     */
    public final void startConnectAnimation() {
        if (!connectAnimating) {
            connectAnimating = true;
            connectBtn.startAnimation(connectAnim);
        }
    }

    public final void stopConnectAnimation() {
        connectAnimating = false;
        connectBtn.clearAnimation();
    }

    /**
     * Returns at once while updateChecked is set. Otherwise checkVersion runs and refreshes the
     * drawer's new-version flag, and an existing update dialog is dismissed when a newer version
     * is reported.
     */
    public final void checkAppUpdate() {
        if (updateChecked) {
            return;
        }

        if (checkVersion()) {
            // has new version
            if (updateDialog != null) {
                updateDialog.dismiss();
                updateDialog = null;
            }
        }
    }

    /**
     * Opens any URL with ACTION_VIEW. When no activity can handle it, the market failure toast is
     * reused.
     */
    public final void openUrl(final String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getApplicationContext(), R.string.can_not_launch_market, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Starts CharonVpnService with the KEY_FAKE_MODE extra set to true; startVpn checks a
     * preference stored under the same key name.
     */
    public final void startFakeMode() {
        Intent intent = new Intent(this, CharonVpnService.class);
        intent.putExtra("KEY_FAKE_MODE", true);
        startService(intent);
    }

    /**
     * NEW_TASK is added to whatever intent is passed in. Any exception while launching, not only a
     * missing activity, ends in the battery-settings error toast.
     */
    public final void startIntentSafely(Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(this, R.string.battery_save_error, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * From here to the end, each static helper takes the activity explicitly and only forwards to
     * the named instance method, or returns or sets the named field; none of them adds logic.
     */
    public static void refreshTitle(MainActivity activity) {
        activity.updateTitle();
    }

    public static void refreshAppUpdate(MainActivity activity) {
        activity.checkAppUpdate();
    }

    public static TextView getNoticeTxt(MainActivity activity) {
        return activity.noticeTxt;
    }

    public static View getNoticeWrapper(MainActivity activity) {
        return activity.noticeWrapper;
    }

    public static void requestFakeMode(MainActivity activity) {
        activity.startFakeMode();
    }

    public static void requestOpenMarket(MainActivity activity) {
        activity.openMarket();
    }

    public static AlertDialog getBatteryAlertDialog(MainActivity activity) {
        return activity.batteryAlertDialog;
    }

    public static Prefs getPrefs(MainActivity activity) {
        return activity.prefs;
    }

    public static BillingHelper getBillingHelper(MainActivity activity) {
        return activity.billingHelper;
    }

    public static void requestDismissProgress(MainActivity activity) {
        activity.dismissProgress();
    }

    public static VpnStateService getVpnService(MainActivity activity) {
        return activity.vpnService;
    }

    /**
     * Stores the service reference that the null checks elsewhere depend on, and returns the same
     * object.
     */
    public static VpnStateService setVpnService(MainActivity activity, VpnStateService service) {
        activity.vpnService = service;
        return service;
    }

    public static void requestIgnoreCode(MainActivity activity, int code) {
        activity.ignoreCode(code);
    }

    public static void requestStartIntentSafely(MainActivity activity, Intent intent) {
        activity.startIntentSafely(intent);
    }

    public static void requestUpdateHeader(MainActivity activity, UserVo userVo) {
        activity.updateHeader(userVo);
    }

    public static void requestOpenUrl(MainActivity activity, String url) {
        activity.openUrl(url);
    }

    public static void requestMergeServerList(MainActivity activity, List servers) {
        activity.mergeServerList(servers);
    }

    public static void requestLoadLocations(MainActivity activity, boolean initFirst) {
        activity.loadLocations(initFirst);
    }

    public static VpnStateService.VpnStateListener getVpnStateListener(MainActivity activity) {
        return activity.vpnStateListener;
    }

    public static FullAdHelper getFullAdHelper(MainActivity activity) {
        return activity.fullAdHelper;
    }

    public static void requestShowCheckingPause(MainActivity activity) {
        activity.showCheckingPause();
    }

    public static void requestShowChecking(MainActivity activity) {
        activity.showChecking();
    }

    public static Handler getHandler(MainActivity activity) {
        return activity.handler;
    }

    public static void requestUpdateConnectionState(MainActivity activity) {
        activity.updateConnectionState();
    }

    public static long getSplashStartTime(MainActivity activity) {
        return activity.splashStartTime;
    }

    public static int getSplashTime(MainActivity activity) {
        return activity.splashTime;
    }

    public static Runnable getSplashRunnable(MainActivity activity) {
        return activity.splashRunnable;
    }

    public static void requestLoadFullAd(MainActivity activity) {
        activity.loadFullAd();
    }

    public static long getCheckingStartTime(MainActivity activity) {
        return activity.checkingStartTime;
    }

    public static int getCheckingTime(MainActivity activity) {
        return activity.checkingTime;
    }

    public static Runnable getCheckingRunnable(MainActivity activity) {
        return activity.checkingRunnable;
    }

    public static void requestShowConnectWrapper(MainActivity activity) {
        activity.showConnectWrapper();
    }

    public static AlertDialog getBatterySaveDialog(MainActivity activity) {
        return activity.batterySaveDialog;
    }

    /**
     * Returns the activity itself typed as Activity, just as getActivity does.
     */
    public static Activity getActivityOf(MainActivity activity) {
        return activity;
    }

    public static DrawerAdapter getDrawerAdapter(MainActivity activity) {
        return activity.drawerAdapter;
    }

    public static long getConnectStartTime(MainActivity activity) {
        return activity.connectStartTime;
    }

    public static long getConnectTimeBase(MainActivity activity) {
        return activity.connectTimeBase;
    }

    public static TextView getVipTimerTxt(MainActivity activity) {
        return activity.vipTimerTxt;
    }

    /**
     * Hands out the live synchronized list, not a copy; mergeServerList changes its contents in
     * place.
     */
    public static List getServerList(MainActivity activity) {
        return activity.serverList;
    }

    public static void requestUpdateSelectedLocation(MainActivity activity) {
        activity.updateSelectedLocation();
    }
}
