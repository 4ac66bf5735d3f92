/*
 * Two static checks against the app-wide context: whether the guide_blocked boolean resource is
 * true, and whether the Play Store package is installed.
 */
package cmcm.com.keyboard.themeapk.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import cmcm.com.keyboard.themeapk.base.R;

import com.keyboard.common.utils.AppEnvironment;

public final class GuideConfig {
    public static boolean isGuideBlocked() {
        return AppEnvironment.getInstance().getContext().getResources().getBoolean(R.bool.guide_blocked);
    }

    public static boolean isGuideAvailable() {
        Context context = AppEnvironment.getInstance().getContext();
        try {
            // Flags 0 asks for no extra details. A package that is not installed surfaces as
            // NameNotFoundException, which gives false.
            context.getPackageManager().getPackageInfo("com.android.vending", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
