/*
 * Concrete theme screen: it gives ThemeGuideActivity the theme's strings, its own package name as
 * the theme id, and a ThemeDetail labelled from the install state.
 */
package cmcm.com.keyboard.themeapk.base;

import cmcm.com.keyboard.themeapk.base.view.ThemeDetail;

public class MainActivity extends ThemeGuideActivity {
    @Override
    protected String getThemeTitle() {
        return getString(R.string.theme_title);
    }

    @Override
    protected String getThemeName() {
        return getString(R.string.theme_name);
    }

    @Override
    protected String getThemeId() {
        return getPackageName();
    }

    @Override
    protected int getRequiredVersionCode() {
        // Per ThemeScreenTest, a keyboard app with a lower version code gets an Update label
        // instead of Apply.
        return 1;
    }

    @Override
    protected void initViews() {
        themeDetail = new ThemeDetail(this);
        themeDetail.setLauncherStatus(getInstallState());
        container.addView(themeDetail);
    }
}
