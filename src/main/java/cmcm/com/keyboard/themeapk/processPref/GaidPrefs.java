/*
 * Static accessors over a private SharedPreferences file caching the advertising id, whether
 * tracking was allowed, and when both were saved. Missing entries read as null, false and 0.
 * Writes use apply(), so later reads in the same process see them at once while the disk write
 * finishes in the background.
 */
package cmcm.com.keyboard.themeapk.processPref;

import android.content.Context;
import android.content.SharedPreferences;

import com.keyboard.common.utils.AppEnvironment;

public final class GaidPrefs {
    /**
     * Looks the file up on every call through AppEnvironment's context, which ThemeApplication
     * sets at startup.
     */
    private static SharedPreferences prefs() {
        return AppEnvironment.getInstance().getContext().getSharedPreferences("gaid_prefs", Context.MODE_PRIVATE);
    }

    public static String getGaid() {
        return prefs().getString("gaid", null);
    }

    public static void setGaid(String gaid) {
        prefs().edit().putString("gaid", gaid).apply();
    }

    public static long getSaveTime() {
        return prefs().getLong("save_time", 0);
    }

    public static void setSaveTime(long time) {
        prefs().edit().putLong("save_time", time).apply();
    }

    public static boolean isGaidEnabled() {
        return prefs().getBoolean("gaid_enabled", false);
    }

    public static void setGaidEnabled(boolean enabled) {
        prefs().edit().putBoolean("gaid_enabled", enabled).apply();
    }
}
