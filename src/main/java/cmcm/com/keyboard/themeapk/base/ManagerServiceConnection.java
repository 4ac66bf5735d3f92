/*
 * Binds the activity to the keyboard app's theme manager service. On connect, it publishes the
 * binder as the activity's themeService. The first connection also calls startApply. On
 * disconnect, themeService is cleared. applyStarted stops a later reconnect from starting a second
 * apply until reset() is called.
 */
package cmcm.com.keyboard.themeapk.base;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.cmcm.keyboard.aidl.IThemeManagerService;

class ManagerServiceConnection implements ServiceConnection {
    private final ThemeGuideActivity activity;
    private boolean applyStarted;

    ManagerServiceConnection(ThemeGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        activity.themeService = IThemeManagerService.Stub.asInterface(service);
        if (!applyStarted) {
            applyStarted = true;
            activity.startApply();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        activity.themeService = null;
    }

    /**
     * Lets the next connection start an apply again.
     */
    void reset() {
        applyStarted = false;
    }
}
