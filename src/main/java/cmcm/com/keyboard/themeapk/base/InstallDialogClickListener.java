/*
 * Handles the guide dialog's button: it opens the store page built by buildPlayStoreUrl and then
 * dismisses the dialog, passing the flag given at construction straight to openStoreLink.
 */
package cmcm.com.keyboard.themeapk.base;

import android.view.View;

import cmcm.com.keyboard.themeapk.base.view.GuideDialog;

class InstallDialogClickListener implements View.OnClickListener {
    final ThemeGuideActivity activity;
    private final boolean uninstall;
    private final GuideDialog dialog;

    InstallDialogClickListener(ThemeGuideActivity activity, boolean forceAdd, GuideDialog guideDialog) {
        this.activity = activity;
        this.uninstall = forceAdd;
        this.dialog = guideDialog;
    }

    @Override
    public void onClick(View v) {
        activity.openStoreLink(activity, ThemeGuideActivity.buildPlayStoreUrl(activity), uninstall);
        dialog.dismiss();
    }
}
