/*
 * Listens for the package add and remove broadcasts the activity registers; when the changed
 * package is the fixed manager package, it recomputes the install state and pushes it into the
 * theme detail view, if one exists.
 */
package cmcm.com.keyboard.themeapk.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class PackageChangeReceiver extends BroadcastReceiver {
    private final ThemeGuideActivity activity;
    PackageChangeReceiver(ThemeGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String changedPkg = intent.getData().getSchemeSpecificPart();
        if ("keyboard.theme.grammarcheck".equals(changedPkg)) {
            if (activity.themeDetail != null) {
                activity.themeDetail.setLauncherStatus(activity.getInstallState());
            }
        }

    }
}
