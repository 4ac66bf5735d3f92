/*
 * Holds the install state and keyboard-theme flag captured at launch until the background
 * advertising ID fetch finishes, then passes them with the fetched info to reportGuideStats.
 */
package cmcm.com.keyboard.themeapk.base;

class GuideStatsCallback implements GaidCallback {
    private final ThemeGuideActivity activity;
    private final ThemeInstallState installState;
    private final boolean enabled;

    GuideStatsCallback(ThemeGuideActivity activity, ThemeInstallState installState, boolean enabled) {
        this.activity = activity;
        this.installState = installState;
        this.enabled = enabled;
    }

    @Override
    public void onGaidInfo(GaidInfo gInfo) {
        activity.reportGuideStats(installState, enabled, gInfo);
    }
}
