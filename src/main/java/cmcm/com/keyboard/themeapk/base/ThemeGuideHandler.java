/*
 * Turns message codes into UI steps on the activity's thread: 0 opens the theme center, or just
 * closes the loading dialog when the version check fails, and then finishes the activity; 1 shows
 * a failure toast; 2 shows the install guide.
 */
package cmcm.com.keyboard.themeapk.base;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class ThemeGuideHandler extends Handler {
    private final ThemeGuideActivity activity;

    ThemeGuideHandler(ThemeGuideActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                if (activity.isManagerVersionAtLeast(0)) {
                    activity.openThemeCenter();
                } else if (activity.loadingDialog != null) {
                    activity.loadingDialog.dismiss();
                }
                activity.finish();
                break;
            case 1:
                if (activity.loadingDialog != null) {
                    activity.loadingDialog.dismiss();
                }
                Toast.makeText(activity, R.string.theme_changing_fail, Toast.LENGTH_LONG).show();
                break;
            case 2:
                if (activity.loadingDialog != null) {
                    activity.loadingDialog.dismiss();
                }
                ThemeInstallState installState = activity.getInstallState();
                // The install form of the guide is used only when the manager is missing;
                // NeedUpdate and CanApply both get the update form.
                activity.showInstallGuide(installState == ThemeInstallState.UnInstall);
                break;
            default:
                break;

        }
    }
}
