// Starts the theme screen from the launcher activity under Robolectric, as the launcher does, with the device's
// Android ID and Google Play services' stand-in installed first (the screen fetches the advertising id as it opens).
package hosts;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import cmcm.com.keyboard.themeapk.base.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.function.BooleanSupplier;

public final class Screen {
    public static final String ANDROID_ID = "9774d56d682e549c";

    public static ActivityController<MainActivity> start() {
        return start(MainActivity.class);
    }

    public static <T extends MainActivity> ActivityController<T> start(Class<T> screenClass) {
        return start(screenClass, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
    }

    public static <T extends MainActivity> ActivityController<T> start(Class<T> screenClass, Intent intent) {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, ANDROID_ID);
        PlayServices.install();
        ShadowLog.clear();
        ActivityController<T> screen = Robolectric.buildActivity(screenClass, intent).setup();
        idleUntil(() -> report("cminputbeautify_active") != null);
        return screen;
    }

    /** The last stats line reported to the table, as StatsReporter logs it, or null. */
    public static String report(String table) {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("StatsReporter");
        for (int i = logs.size() - 1; i >= 0; i--) {
            if (logs.get(i).msg.startsWith(table + " ")) {
                return logs.get(i).msg;
            }
        }
        return null;
    }

    /** Runs the main looper until what the background threads do has come true, for ten seconds at most. */
    public static void idleUntil(BooleanSupplier done) {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.yield();
        }
        fail("timed out");
    }
}
