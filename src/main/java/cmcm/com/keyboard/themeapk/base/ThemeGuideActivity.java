/*
 * Base screen for a theme package that guides the user to a separate keyboard manager app and asks
 * it to apply this theme. On creation it sets up the window, works out which manager is installed
 * and at what version, and reports a usage event with the advertising ID, either cached or fetched
 * in the background. The theme button either opens the store page or binds to the manager service;
 * startApply then runs QueryServiceTask, whose binder callback and a one-minute timeout both post
 * codes to ThemeGuideHandler. managerPackage and managerServiceClass, set by getInstallState,
 * steer binding, version checks and the theme center launch.
 */
package cmcm.com.keyboard.themeapk.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import cmcm.com.keyboard.themeapk.base.view.GuideDialog;
import cmcm.com.keyboard.themeapk.base.view.LoadingDialog;
import cmcm.com.keyboard.themeapk.base.view.ThemeDetail;
import cmcm.com.keyboard.themeapk.processPref.GaidPrefs;
import cmcm.com.keyboard.themeapk.utils.GuideConfig;

import com.cmcm.keyboard.aidl.IThemeManagerService;
import com.keyboard.common.stats.StatsReporter;
import com.keyboard.common.utils.AppEnvironment;
import com.keyboard.common.utils.BackgroundExecutor;
import com.keyboard.common.utils.ChannelUtils;
import com.keyboard.common.utils.DebugHelper;
import com.keyboard.common.utils.DeviceIdUtils;

import java.lang.reflect.Method;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class ThemeGuideActivity extends Activity implements View.OnClickListener {
    private DebugHelper debugHelper;
    /**
     * Counts consecutive volume-down releases that each come less than 1000 ms after the previous
     * one; see onKeyUp.
     */
    private int pressCount;
    private long lastKeyTime;
    /**
     * onClick binds instead of applying while this is null, and onDestroy unbinds only when it is
     * set.
     */
    IThemeManagerService themeService;
    /**
     * Package and service class chosen by getInstallState; they stay null until a manager is found
     * and keep their last values across later calls.
     */
    private String managerPackage;
    private String managerServiceClass;
    private PackageChangeReceiver packageReceiver;
    LoadingDialog loadingDialog;
    private ManagerServiceConnection serviceConnection = new ManagerServiceConnection(this);
    /**
     * Created while the activity is built, so messages posted from binder or background threads
     * are handled on that thread.
     */
    Handler handler = new ThemeGuideHandler(this);
    protected boolean guideEnabled;
    protected boolean fromThemeCenter = false;
    public ThemeDetail themeDetail;
    public FrameLayout container;

    /**
     * Portrait-oriented screen size shared by all instances; it reads 480 by 800 until
     * updateScreenSize runs.
     */
    private static int screenWidth = 480;
    private static int screenHeight = 800;

    private static String playStoreUrl = "https://play.google.com/store/apps/details?id=keyboard.theme.grammarcheck&referrer=utm_source%3Dk_theme_";

    /**
     * Appends the theme id from the theme_id string resource, then the channel and device aid as
     * percent-encoded parameters; with theme id t1, channel c and aid a, the referrer ends
     * utm_source%3Dk_theme_t1%26cm_cn%3Dc%26aid%3Da, which decodes to
     * utm_source=k_theme_t1&cm_cn=c&aid=a.
     */
    public static String buildPlayStoreUrl(Context context) {
        String aid = DeviceIdUtils.getAid();
        String url = playStoreUrl;
        aid = "%26aid%3D" + aid;
        String themeId = context.getResources().getString(context.getResources().getIdentifier("theme_id", "string", context.getPackageName()));
        url += themeId;
        String cc = ChannelUtils.getChannel(AppEnvironment.getInstance().getContext());
        return url + "%26cm_cn%3D" + cc + aid;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window flags are applied before super.onCreate and setContentView, so the layout is
        // created with them in place.
        setImmersiveMode(this);
        super.onCreate(savedInstanceState);
        debugHelper = new DebugHelper(getApplicationContext());
        AppEnvironment.getInstance().init(getThemeName(), getThemeTitle());
        fromThemeCenter = getIntent().getBooleanExtra("from_theme_center", false);

        setFullscreen(true);
        updateScreenSize(this);
        setContentView(R.layout.activity_main);
        container = findViewById(R.id.container);

        guideEnabled = !GuideConfig.isGuideBlocked() && GuideConfig.isGuideAvailable();
        initViews();
        registerPackageReceiver();

        final ThemeInstallState installState = getInstallState();
        // The flag is read before it is set, so the first launch reports action 1 and every later
        // launch reports action 2.
        boolean enabled = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("pref_keyboard_theme", false);
        if (!enabled) {
            PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("pref_keyboard_theme", true).apply();
        }
        String gaid = GaidPrefs.getGaid();
        long lastReportTime = GaidPrefs.getSaveTime();
        // 172800000 ms is 48 hours; a non-empty cached ID saved less than that long ago is
        // reported at once, and Math.abs makes a saved time up to 48 hours in the future count as
        // fresh too. Otherwise the report waits for a background fetch and is skipped if that
        // fetch fails.
        if (Math.abs(System.currentTimeMillis() - lastReportTime) <= 172800000 && !TextUtils.isEmpty(gaid)) {
            GaidInfo gInfo = new GaidInfo(gaid, GaidPrefs.isGaidEnabled());
            reportGuideStats(installState, enabled, gInfo);
        } else {
            requestGaidInfo(new GuideStatsCallback(this, installState, enabled));
        }
    }

    /**
     * Stores the size as if in portrait by swapping the measures in landscape, so a 1920 by 1080
     * landscape display gives width 1080 and height 1920.
     */
    public static void updateScreenSize(Activity context) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            screenWidth = displayMetrics.heightPixels;
            screenHeight = displayMetrics.widthPixels;
        } else {
            screenWidth = displayMetrics.widthPixels;
            screenHeight = displayMetrics.heightPixels;
        }
    }


    /**
     * keyboard_installed is 0 only for UnInstall, so NeedUpdate counts as installed; inlet is 1
     * when opened from the theme center, and gaid_enable is sent as true or false.
     */
    void reportGuideStats(ThemeInstallState installState, boolean enabled, GaidInfo gInfo) {
//            keyboard_installed：
//            0 没安装
//            1 已安装
        StatsReporter.report(true,
                "cminputbeautify_active",
                "action",
                enabled ? "2" : "1",
                "inlet",
                fromThemeCenter ? "1" : "2",
                "keyboard_installed",
                installState == ThemeInstallState.UnInstall ? "0" : "1",
                "gaid",
                gInfo.getGaid(),
                "gaid_enable",
                String.valueOf(gInfo.isGaidEnabled()));
    }

    /**
     * The callback is invoked from GaidFetchRunnable.run on whatever thread the executor uses, and
     * only when a fetch succeeds.
     */
    private void requestGaidInfo(GaidCallback callback) {
        BackgroundExecutor.getInstance().execute(new GaidFetchRunnable(this, callback));
    }

    public void setFullscreen(boolean fullscreen) {
        if (fullscreen) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        }
    }

    @Override
    protected void onDestroy() {
        try {
            if (themeService != null) {
                getApplicationContext().unbindService(serviceConnection);
            }
            dismissLoadingDialog();
            unregisterPackageReceiver();
            super.onDestroy();
        } catch (Exception ignore) {
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (DebugHelper.debugEnabled) {
            return super.onKeyUp(keyCode, event);
        }

        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            long pressTime = System.currentTimeMillis();
            // A release within 1000 ms of the last adds one and a slower one resets the count to
            // 0; the first press after a pause gives 0, so the 17th quick press in a row reaches
            // 16 and opens the debug dialog, which reopens on each further quick press.
            if (pressTime - lastKeyTime < 1000) {
                pressCount++;
            } else {
                pressCount = 0;
            }
            lastKeyTime = pressTime;
            if (pressCount > 15) {
                debugHelper.showDebugDialog(this);
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * managerPackage and managerServiceClass must already have been set by getInstallState.
     */
    private void bindManagerService() {
        Intent service = new Intent("android.service.keyboardTheme.ManagerService");
        service.setClassName(managerPackage, managerServiceClass);
        getApplicationContext().bindService(service, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Falls back to the fixed manager package when none was found; a failure to start the activity
     * is swallowed.
     */
    final void openThemeCenter() {
        Intent intent = new Intent();
        intent.setAction("cmcm.keyboard.theme.center");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            if (managerPackage == null) {
                intent.setPackage("keyboard.theme.grammarcheck");
            } else {
                intent.setPackage(managerPackage);
            }
            intent.putExtra("start_from_apk_apply_theme", true);
            startActivity(intent);
        } catch (Exception e) {
        }
    }


    /**
     * Scans services for the manager action: the fixed manager package wins and stops the scan,
     * otherwise the last usable entry is kept. A version code below getRequiredVersionCode gives
     * NeedUpdate, at or above it gives CanApply, and no package or unreadable package info gives
     * UnInstall.
     */
    protected ThemeInstallState getInstallState() {
        PackageManager packageManager = getPackageManager();
        if (packageManager == null) {
            return ThemeInstallState.UnInstall;
        }
        Intent i = new Intent("android.service.keyboardTheme.ManagerService");
        List<ResolveInfo> services = null;
        try {
            services = getPackageManager().queryIntentServices(i,
                    PackageManager.GET_SERVICES);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (services != null) {
            for (ResolveInfo info : services) {
                if (info == null || info.serviceInfo == null) {
                    continue;
                }
                String managerPkg = info.serviceInfo.packageName;
                if (TextUtils.isEmpty(managerPkg)) {
                    continue;
                }
                if ("keyboard.theme.grammarcheck".equals(managerPkg)) {
                    managerPackage = "keyboard.theme.grammarcheck";
                    managerServiceClass = "com.cmcm.keyboard.theme.ThemeManagerService";
                    break;
                }

                managerPackage = managerPkg;
                managerServiceClass = info.serviceInfo.name;
            }
        }

        // managerPackage may still hold a value from an earlier call when no service resolves now.
        if (!TextUtils.isEmpty(managerPackage)) {
            PackageInfo packageInfo = null;
            try {
                packageInfo = packageManager.getPackageInfo(managerPackage, 0);
            } catch (Exception ignored) {
            }
            if (packageInfo != null) {
                int versionCode = packageInfo.versionCode;
                return versionCode < getRequiredVersionCode() ? ThemeInstallState.NeedUpdate : ThemeInstallState.CanApply;
            }
        }
        return ThemeInstallState.UnInstall;
    }

    /**
     * Message 1, delayed by 60000 ms, is the timeout: ManagerCallbackStub removes it when a result
     * arrives, otherwise the handler shows the failure toast after one minute.
     */
    private void queryThemeService(String packageName) {
        ManagerCallbackStub callback = new ManagerCallbackStub(this);
        QueryServiceTask task = new QueryServiceTask(this, packageName, callback);
        task.execute();
        handler.sendEmptyMessageDelayed(1, 60000);
    }

    /**
     * Returns false when the package info of the manager, or of the fixed package when none is
     * known, cannot be read or its version code is below version.
     */
    boolean isManagerVersionAtLeast(int version) {
        boolean result;
        String pkg = (managerPackage == null) ? "keyboard.theme.grammarcheck" : managerPackage;
        PackageInfo pak = null;
        try {
            pak = getPackageManager().getPackageInfo(pkg, 0);
        } catch (Exception ignored) {
        }
        if (pak == null || pak.versionCode < version) {
            result = false;
        } else {
            result = true;
        }
        return result;
    }

    /**
     * Any earlier loading dialog is dismissed first so only one is referenced; if the activity is
     * finishing the new one is not shown, but the query still starts.
     */
    final void startApply() {
        dismissLoadingDialog();
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setCanceledOnTouchOutside(false);
        if (!isFinishing()) {
            loadingDialog.show();
        }
        queryThemeService(getThemeId());
    }

    private void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /*
    * Set the theme activity to immersive mode
    */
    public static void setImmersiveMode(Activity activity) {
        // KitKat versions get translucent status and navigation bars, Lollipop and later draw the
        // bar backgrounds themselves, and older versions add no window flags.
        int windowFlags;
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT || Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT_WATCH) {
            windowFlags = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
                    | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                    | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            windowFlags = WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
                    | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                    | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        } else {
            windowFlags = 0;
        }
        activity.getWindow().addFlags(windowFlags);
        final boolean hasNavigationBar = hasNavigationBar();
        // New system UI flags are ORed onto the current ones, so flags already set are kept.
        int systemUIFlag = activity.getWindow().getDecorView().getSystemUiVisibility();
        // 如果有NavigationBar就隐藏
        if (hasNavigationBar) {
            systemUIFlag |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }
        // 隐藏StatusBar
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            systemUIFlag |= View.SYSTEM_UI_FLAG_FULLSCREEN;
        }
        // 有NavigationBar时使用粘性沉浸模式
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && hasNavigationBar) {
            systemUIFlag |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }
        //应用设置
        activity.getWindow().getDecorView().setSystemUiVisibility(systemUIFlag);

    }

    /**
     * Queries the window manager service through reflection on platform classes; it returns false
     * on KitKat and below and on any reflection failure.
     */
    public static boolean hasNavigationBar() {
        boolean ret = false;
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            return ret;
        }

        try {
            Class<?> serviceManagerClass = Class.forName("android.os.ServiceManager");
            Method getService = serviceManagerClass.getMethod("getService", String.class);
            IBinder serviceIBinder = (IBinder) getService.invoke(serviceManagerClass, "window");
            Class<?> stub_windowManager;
            stub_windowManager = Class.forName("android.view.IWindowManager$Stub");
            Method asInterface = stub_windowManager.getMethod("asInterface", IBinder.class);
            Object iWin = asInterface.invoke(stub_windowManager, serviceIBinder);
            Method hasNavigationBar = iWin.getClass().getMethod("hasNavigationBar");
            ret = (Boolean) hasNavigationBar.invoke(iWin);
        } catch (Throwable t) {
        }
        return ret;
    }

    protected abstract String getThemeTitle();

    protected abstract String getThemeName();

    /**
     * Sent to the manager service as the package name when applying.
     */
    protected abstract String getThemeId();

    protected abstract int getRequiredVersionCode();

    protected abstract void initViews();

    /**
     * Replaces the stored intent so getIntent and the inlet value follow the newest launch when
     * the activity is reused.
     */
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            setIntent(intent);
            fromThemeCenter = intent.getBooleanExtra("from_theme_center", false);
        }
    }

    /**
     * When forceAdd is true the dialog uses the uninstall text and install button label, otherwise
     * the content text and update label; the flag is also passed on to the button listener.
     */
    void showInstallGuide(boolean forceAdd) {
        final GuideDialog guideDialog = new GuideDialog(this);
        final View.OnClickListener onClickListener = new InstallDialogClickListener(this, forceAdd, guideDialog);
        try {
            LayoutInflater layoutInflater = LayoutInflater.from(this);
            View rootView = layoutInflater.inflate(R.layout.launcher_guide_install_layout, null);
            TextView keyboardGuideTitle = rootView
                    .findViewById(R.id.guide_word_title);
            keyboardGuideTitle.getPaint().setFakeBoldText(true);
            // Every %s in the chosen text is replaced with the guide title string, and the next
            // step strips newline characters.
            String keyboardGuideWord = getString(forceAdd ? R.string.keyboard_guide_uninstall_word
                    : R.string.keyboard_guide_content_word).
                    replaceAll("%s",
                            getString(R.string.keyboard_guide_content_title));
            try {
                Pattern ps = Pattern.compile("\n");
                Matcher ms = ps.matcher(keyboardGuideWord);
                keyboardGuideWord = ms.replaceAll("");
            } catch (Exception ignore) {
            }
            ((TextView) rootView.findViewById(R.id.guide_word_content))
                    .setText(keyboardGuideWord);
            guideDialog
                    .setup(
                            rootView,
                            forceAdd ? R.string.theme_detail_btn__install : R.string.theme_detail_btn_update,
                            -1, onClickListener, null);
        } catch (Throwable t) {
        }
        // The dialog is shown even if building its content failed.
        guideDialog.show();
    }

    protected void onResume() {
        if (themeDetail != null) themeDetail.refresh();
        super.onResume();
    }

    private void registerPackageReceiver() {
        packageReceiver = new PackageChangeReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry a package URI, so this scheme is needed for the filter to match
        // them.
        intentFilter.addDataScheme("package");
        registerReceiver(packageReceiver, intentFilter);
    }

    private void unregisterPackageReceiver() {
        if (packageReceiver != null) {
            unregisterReceiver(packageReceiver);
        }
    }

    public static int getScreenWidth() {
        return screenWidth;
    }

    /**
     * Opens the url in the store app in a new task; it returns false only for a null context or
     * url, and true even when no activity could be started.
     */
    boolean openStoreLink(final Context context, String url, boolean clearTop) {
        if (context == null || url == null) {
            return false;
        }
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage("com.android.vending");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception ignore) {
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        // The install state is recomputed on each click; a ready manager is applied to if already
        // bound, otherwise the connection is reset and bound, while any other state opens the
        // store page. The click is reported as 2 for apply and 1 for store.
        final ThemeInstallState installState = getInstallState();
        if (v.getId() == R.id.theme_controll) {
            String clickInfo;
            if (installState == ThemeInstallState.CanApply) {
                clickInfo = "2";
                if (themeService != null) {
                    startApply();
                } else {
                    serviceConnection.reset();
                    bindManagerService();
                }
            } else {
                clickInfo = "1";
                openStoreLink(this, buildPlayStoreUrl(this), installState == ThemeInstallState.UnInstall);
            }
            StatsReporter.report(true, "cminputbeautify_guide_click", "click", clickInfo);
        }
    }

}
