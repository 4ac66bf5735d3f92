/*
 * Hands the application context to AppEnvironment at startup, for GaidPrefs and GuideConfig to
 * read.
 */
package cmcm.com.keyboard.themeapk.base;

import android.app.Application;

import com.keyboard.common.utils.AppEnvironment;

public class ThemeApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        AppEnvironment.getInstance().setContext(this);
    }
}
