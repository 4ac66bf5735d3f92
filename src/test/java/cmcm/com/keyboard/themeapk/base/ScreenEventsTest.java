package cmcm.com.keyboard.themeapk.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;

import cmcm.com.keyboard.themeapk.processPref.GaidPrefs;

import com.keyboard.common.utils.DebugHelper;

import hosts.KeyboardApp;
import hosts.PlayServices;
import hosts.Screen;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ScreenEventsTest {
    /**
     * One hour in milliseconds, used to age the saved id.
     */
    private static final long HOUR = 3600000;

    /**
     * debugEnabled is static, so it is reset after each test to keep a switched-on flag from
     * leaking into the next test.
     */
    @After
    public void debugOff() {
        DebugHelper.debugEnabled = false;
    }

    @Test
    public void openingReportsActivationWithTheFetchedAdvertisingId() throws Exception {
        // Taken before start so the saved time can be checked as no older than this test.
        long before = System.currentTimeMillis();
        Screen.start();
        assertEquals("cminputbeautify_active action=1 inlet=2 keyboard_installed=0 gaid=" + PlayServices.ID
                + " gaid_enable=true", Screen.report("cminputbeautify_active"));
        // The fetched id is cached together with its save time.
        assertEquals(PlayServices.ID, GaidPrefs.getGaid());
        assertTrue(GaidPrefs.isGaidEnabled() && GaidPrefs.getSaveTime() >= before);

        KeyboardApp.install(1, 0);
        // Opened again with the from_theme_center extra and the keyboard installed, the report
        // reads action=2, inlet=1 and keyboard_installed=1.
        Screen.start(MainActivity.class, new Intent(Intent.ACTION_MAIN).putExtra("from_theme_center", true));
        assertEquals("cminputbeautify_active action=2 inlet=1 keyboard_installed=1 gaid=" + PlayServices.ID
                + " gaid_enable=true", Screen.report("cminputbeautify_active"));
    }

    @Test
    public void aSavedAdvertisingIdIsReportedUntilItIsTwoDaysOld() {
        GaidPrefs.setGaid("saved-gaid");
        GaidPrefs.setGaidEnabled(false);
        // A 47-hour-old entry is under two days old, so the cached id and its false flag are
        // reported as saved.
        GaidPrefs.setSaveTime(System.currentTimeMillis() - 47 * HOUR);
        Screen.start();
        assertTrue(Screen.report("cminputbeautify_active").endsWith(" gaid=saved-gaid gaid_enable=false"));

        GaidPrefs.setSaveTime(System.currentTimeMillis() - 49 * HOUR);
        Screen.start();
        assertTrue(Screen.report("cminputbeautify_active").endsWith(" gaid=" + PlayServices.ID + " gaid_enable=true"));
    }

    /**
     * Sends a package broadcast with a package: URI, as the system does on install or removal,
     * then drains the main looper so the screen's receiver runs.
     */
    private static void broadcast(String action, String pkg) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(action, Uri.fromParts("package", pkg, null)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void keyboardAppInstalledOrRemovedWhileOpenRelabelsTheButton() throws Exception {
        ActivityController<MainActivity> screen = Screen.start();
        MainActivity activity = screen.get();
        KeyboardApp.install(1, 0);
        broadcast(Intent.ACTION_PACKAGE_ADDED, KeyboardApp.PACKAGE);
        assertEquals("Apply", ThemeScreenTest.label(activity));

        KeyboardApp.remove();
        // The keyboard app is already gone, yet a removal of another package leaves Apply. Only a
        // broadcast naming the keyboard's package relabels the button.
        broadcast(Intent.ACTION_PACKAGE_REMOVED, "com.example.other");
        assertEquals("Apply", ThemeScreenTest.label(activity));
        broadcast(Intent.ACTION_PACKAGE_REMOVED, KeyboardApp.PACKAGE);
        assertEquals("Install", ThemeScreenTest.label(activity));

        // A new intent on the running screen updates fromThemeCenter.
        screen.newIntent(new Intent(Intent.ACTION_MAIN).putExtra("from_theme_center", true));
        assertTrue(activity.fromThemeCenter);
    }

    private static void pressVolumeDown(MainActivity activity, int times) {
        for (int i = 0; i < times; i++) {
            // Sends only key-up events, which are what the screen counts.
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_DOWN));
        }
    }

    @Test
    public void seventeenQuickVolumeDownsShowTheDebugDialog() {
        MainActivity activity = Screen.start().get();
        // Seventeen quick presses open the dialog. Its message names the package, and its positive
        // button switches debug on.
        pressVolumeDown(activity, 17);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertTrue(shadowOf(dialog).getMessage().toString().contains("Package: " + activity.getPackageName()));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(DebugHelper.debugEnabled);
    }

    @Test
    public void slowPressesOrDebugAlreadyOnShowNoDialog() throws Exception {
        MainActivity activity = Screen.start().get();
        pressVolumeDown(activity, 16);
        // A pause of 1.1 seconds before the seventeenth press keeps the dialog from showing.
        Thread.sleep(1100);
        pressVolumeDown(activity, 1);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // With debug already on, even seventeen quick presses show nothing.
        DebugHelper.debugEnabled = true;
        pressVolumeDown(activity, 17);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
