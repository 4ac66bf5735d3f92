package cmcm.com.keyboard.themeapk.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import cmcm.com.keyboard.themeapk.base.view.GuideDialog;
import cmcm.com.keyboard.themeapk.base.view.LoadingDialog;

import hosts.KeyboardApp;
import hosts.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ApplyThemeTest {
    /**
     * Expected store link: the keyboard app's id plus a URL-encoded referrer carrying utm_source,
     * cm_cn 200001 (the same channel sent with the apply) and the Android ID that Screen installs.
     */
    private static final String STORE_URL = "https://play.google.com/store/apps/details?id=keyboard.theme.grammarcheck"
            + "&referrer=utm_source%3Dk_theme_base%26cm_cn%3D200001%26aid%3D" + Screen.ANDROID_ID;
    /**
     * Shadow of the test application; it records started activities, bound service connections and
     * registered receivers for the assertions.
     */
    private final ShadowApplication application = shadowOf(RuntimeEnvironment.getApplication());

    private static void click(MainActivity activity, KeyboardApp keyboard, int applies) {
        activity.container.findViewById(R.id.theme_controll).performClick();
        Screen.idleUntil(() -> keyboard.applyCount == applies);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Climbs from the guide's text two levels to GuideDialog's vertical layout, where child 0 is
     * the content and child 1 the positive button. This assumes the text sits one level inside the
     * content view.
     */
    private static TextView guideButton(Dialog guide) {
        return (TextView) ((ViewGroup) guide.findViewById(R.id.guide_word_content).getParent().getParent()).getChildAt(1);
    }

    /**
     * The next started activity must be a VIEW intent for the Play Store package carrying
     * STORE_URL as its data.
     */
    private void assertStoreOpened() {
        Intent store = application.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("com.android.vending", store.getPackage());
        assertEquals(STORE_URL, store.getDataString());
    }

    @Test
    public void applyAnswerZeroOpensTheThemeCenterAndFinishes() throws Exception {
        KeyboardApp keyboard = KeyboardApp.install(1, 0);
        MainActivity activity = Screen.start().get();
        click(activity, keyboard, 1);

        assertEquals(activity.getPackageName(), keyboard.appliedTheme);
        assertEquals("200001", keyboard.appliedChannel);
        // The first dialog shown during the apply is the loading dialog.
        assertTrue(ShadowDialog.getShownDialogs().get(0) instanceof LoadingDialog);
        Intent center = application.getNextStartedActivity();
        assertEquals("cmcm.keyboard.theme.center", center.getAction());
        assertEquals(KeyboardApp.PACKAGE, center.getPackage());
        assertTrue(center.getBooleanExtra("start_from_apk_apply_theme", false));
        assertTrue(activity.isFinishing());
        // This path reports click=2, while the path without a keyboard app reports click=1.
        assertEquals("cminputbeautify_guide_click click=2", Screen.report("cminputbeautify_guide_click"));
    }

    @Test
    public void applyAnswerOneToastsFailureAndLaterClicksApplyAgain() throws Exception {
        KeyboardApp keyboard = KeyboardApp.install(1, 1);
        MainActivity activity = Screen.start().get();
        click(activity, keyboard, 1);
        assertEquals(activity.getString(R.string.theme_changing_fail), ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // The second apply reuses the one bound connection instead of binding again, and the
        // screen stays open.
        click(activity, keyboard, 2);
        assertEquals(1, application.getBoundServiceConnections().size());
        assertFalse(activity.isFinishing());

        // The name is passed as null because the connection ignores it; a third tap must still
        // reach applyTheme after the disconnect.
        application.getBoundServiceConnections().get(0).onServiceDisconnected(null);
        click(activity, keyboard, 3);
    }

    @Test
    public void noAnswerWithinSixtySecondsToastsFailure() throws Exception {
        KeyboardApp keyboard = KeyboardApp.install(1, null);
        MainActivity activity = Screen.start().get();
        click(activity, keyboard, 1);
        // Right after the apply, the loading dialog is still up and nothing has been toasted.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(ShadowToast.getLatestToast());

        // Advances the paused main looper's clock by sixty seconds, which runs the delayed
        // timeout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals(activity.getString(R.string.theme_changing_fail), ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void applyAnswerTwoOpensTheInstallGuideWhoseButtonOpensTheStore() throws Exception {
        // The keyboard app is still installed when answer 2 comes back, so the guide asks for an
        // update.
        KeyboardApp keyboard = KeyboardApp.install(1, 2);
        MainActivity activity = Screen.start().get();
        click(activity, keyboard, 1);
        Dialog guide = ShadowDialog.getLatestDialog();
        assertTrue(guide instanceof GuideDialog);
        assertEquals("Update Grammar Check Keyboard to use this theme.",
                ((TextView) guide.findViewById(R.id.guide_word_content)).getText().toString());
        TextView button = guideButton(guide);
        assertEquals("Update", button.getText().toString());

        button.performClick();
        assertStoreOpened();
        assertFalse(guide.isShowing());
    }

    @Test
    public void installGuideAsksToInstallWhenTheKeyboardAppIsGoneByTheAnswer() throws Exception {
        KeyboardApp.install(1, 2);
        MainActivity activity = Screen.start().get();
        activity.container.findViewById(R.id.theme_controll).performClick();
        // Removed after the tap but before the answer is handled, so the guide's wording follows
        // the install state at answer time.
        KeyboardApp.remove();
        Screen.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof GuideDialog);
        Dialog guide = ShadowDialog.getLatestDialog();
        assertEquals("Install Grammar Check Keyboard to use this theme.",
                ((TextView) guide.findViewById(R.id.guide_word_content)).getText().toString());
        assertEquals("Install", guideButton(guide).getText().toString());
    }

    @Test
    public void withoutTheKeyboardAppTheButtonOpensTheStore() {
        // No keyboard app is installed, so the button reads Install and tapping it goes straight
        // to the store.
        MainActivity activity = Screen.start().get();
        activity.container.findViewById(R.id.theme_controll).performClick();
        assertStoreOpened();
        assertEquals("cminputbeautify_guide_click click=1", Screen.report("cminputbeautify_guide_click"));
    }

    @Test
    public void leavingTheScreenUnbindsDismissesAndUnregisters() throws Exception {
        // A null answer keeps the apply pending, so the binding and the loading dialog are still
        // live at teardown.
        KeyboardApp keyboard = KeyboardApp.install(1, null);
        ActivityController<MainActivity> screen = Screen.start();
        click(screen.get(), keyboard, 1);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertEquals(1, application.getBoundServiceConnections().size());

        // Tearing down the screen must unbind, dismiss the loading dialog and unregister the
        // package receiver.
        screen.pause().stop().destroy();
        assertTrue(application.getBoundServiceConnections().isEmpty());
        assertFalse(loading.isShowing());
        for (ShadowApplication.Wrapper wrapper : application.getRegisteredReceivers()) {
            assertFalse(wrapper.broadcastReceiver instanceof PackageChangeReceiver);
        }
    }
}
