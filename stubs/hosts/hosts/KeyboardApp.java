// Stand-in for the keyboard app (keyboard.theme.grammarcheck), another program: installed into Robolectric's package
// manager with its theme manager service, whose binder takes applyTheme, keeps the applied theme and answers the state
// it was set up with (none when that is null). Older callers send the theme's package name alone.
package hosts;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.RemoteException;

import com.cmcm.keyboard.aidl.IThemeApplyCallback;
import com.cmcm.keyboard.aidl.IThemeManagerService;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

public final class KeyboardApp extends IThemeManagerService.Stub {
    public static final String PACKAGE = "keyboard.theme.grammarcheck";
    private static final String ACTION = "android.service.keyboardTheme.ManagerService";
    private static final ComponentName SERVICE = new ComponentName(PACKAGE, "com.cmcm.keyboard.theme.ThemeManagerService");

    private final Integer answer;
    public volatile int applyCount;
    public volatile String appliedTheme;
    public volatile String appliedChannel;

    private KeyboardApp(Integer answer) {
        this.answer = answer;
    }

    public static KeyboardApp install(int versionCode, Integer answer) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = PACKAGE;
        info.versionCode = versionCode;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = PACKAGE;
        ShadowPackageManager packageManager = shadowOf(app.getPackageManager());
        packageManager.installPackage(info);
        packageManager.addServiceIfNotPresent(SERVICE);
        packageManager.addIntentFilterForService(SERVICE, new IntentFilter(ACTION));
        KeyboardApp keyboard = new KeyboardApp(answer);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(ACTION).setComponent(SERVICE), SERVICE, keyboard);
        return keyboard;
    }

    public static void remove() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removePackage(PACKAGE);
    }

    @Override
    public void applyTheme(String param, IThemeApplyCallback callback) throws RemoteException {
        if (param.startsWith("{")) {
            try {
                JSONObject json = new JSONObject(param);
                appliedTheme = json.getString("PACKAGE_NAME");
                appliedChannel = json.getString("CN");
            } catch (JSONException e) {
                throw new IllegalArgumentException(param, e);
            }
        } else {
            appliedTheme = param;
        }
        if (answer != null) {
            callback.onResult(answer);
        }
        applyCount++;
    }
}
