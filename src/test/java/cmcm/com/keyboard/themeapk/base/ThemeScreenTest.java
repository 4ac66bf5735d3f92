/*
 * Checks the button label for each keyboard-app state. An absent app gives Install, a version code
 * below the required one gives Update, and one that meets or exceeds it gives Apply.
 */
package cmcm.com.keyboard.themeapk.base;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import hosts.KeyboardApp;
import hosts.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ThemeScreenTest {
    /**
     * Reads the control button's text from the screen's container; ScreenEventsTest uses it too.
     */
    static String label(MainActivity activity) {
        return ((TextView) activity.container.findViewById(R.id.theme_controll)).getText().toString();
    }

    /**
     * Raises the required version to 3, so an installed version 2 counts as outdated and reads
     * Update.
     */
    public static class NeedsKeyboardVersionThree extends MainActivity {
        @Override
        protected int getRequiredVersionCode() {
            return 3;
        }
    }

    @Test
    public void buttonIsLabelledByTheKeyboardAppsState() throws Exception {
        assertEquals("Install", label(Screen.start().get()));
        KeyboardApp.install(0, 0);
        assertEquals("Update", label(Screen.start().get()));
        KeyboardApp.install(1, 0);
        assertEquals("Apply", label(Screen.start().get()));
        KeyboardApp.install(2, 0);
        assertEquals("Update", label(Screen.start(NeedsKeyboardVersionThree.class).get()));
    }
}
