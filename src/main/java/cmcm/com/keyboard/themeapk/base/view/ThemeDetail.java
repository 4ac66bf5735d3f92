/*
 * Detail view of the theme screen, inflated from theme_detail. Its control button is labelled
 * Install, Update or Apply according to the last ThemeInstallState set, and clicks on it go to the
 * activity that created the view.
 */
package cmcm.com.keyboard.themeapk.base.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cmcm.com.keyboard.themeapk.base.R;
import cmcm.com.keyboard.themeapk.base.ThemeGuideActivity;
import cmcm.com.keyboard.themeapk.base.ThemeInstallState;

public class ThemeDetail extends FrameLayout {
    private final TextView controll;
    private ThemeInstallState state;

    public ThemeDetail(ThemeGuideActivity activity) {
        super(activity);
        inflate(activity, R.layout.theme_detail, this);
        controll = findViewById(R.id.theme_controll);
        // The activity itself is the click listener, so it must implement View.OnClickListener.
        // The button has no handler of its own.
        controll.setOnClickListener(activity);
    }

    public void setLauncherStatus(ThemeInstallState state) {
        this.state = state;
        refresh();
    }

    /**
     * A null state, or any value other than these three, leaves the text as the layout or the
     * previous call left it.
     */
    public void refresh() {
        if (state == ThemeInstallState.UnInstall) {
            controll.setText(R.string.theme_detail_btn__install);
        } else if (state == ThemeInstallState.NeedUpdate) {
            controll.setText(R.string.theme_detail_btn_update);
        } else if (state == ThemeInstallState.CanApply) {
            controll.setText(R.string.theme_detail_btn_apply);
        }
    }
}
