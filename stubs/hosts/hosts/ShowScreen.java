// The start: opens the launcher activity under Robolectric with the stand-ins installed, and prints what the screen
// shows and what it reported. Run by `mvn -q test -Dtest=ShowScreen [-Dkeyboard=VERSION_CODE]`; without -Dkeyboard
// the keyboard app is not installed.
package hosts;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ShowScreen {
    @Test
    public void show() throws Exception {
        String keyboard = System.getProperty("keyboard");
        if (keyboard != null) {
            KeyboardApp.install(Integer.parseInt(keyboard), 0);
        }
        print(Screen.start().get().getWindow().getDecorView());
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("StatsReporter")) {
            System.out.println("stats: " + item.msg);
        }
    }

    private static void print(View view) {
        if (view instanceof TextView) {
            System.out.println(view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
