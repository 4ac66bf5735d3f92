package cmcm.com.keyboard.themeapk.base;

class GaidFetchRunnable implements Runnable {
    private final ThemeGuideActivity activity;
    private final GaidCallback callback;

    GaidFetchRunnable(ThemeGuideActivity activity, GaidCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void run() {
        GaidInfo info = null;
        try {
            info = GaidFetcher.fetch(com.keyboard.common.utils.AppEnvironment.getInstance().getContext());
        } catch (Exception ignored) {
        }
        if (info != null) {
            cmcm.com.keyboard.themeapk.processPref.GaidPrefs.setSaveTime(System.currentTimeMillis());
            cmcm.com.keyboard.themeapk.processPref.GaidPrefs.setGaid(info.getGaid());
            cmcm.com.keyboard.themeapk.processPref.GaidPrefs.setGaidEnabled(info.isGaidEnabled());
            callback.onGaidInfo(info);
        }
    }
}
