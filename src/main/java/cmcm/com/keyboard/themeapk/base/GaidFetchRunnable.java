/*
 * Fetches the advertising ID info on a background thread and, when a result comes back, caches it
 * with the current time in GaidPrefs before handing it to the callback; a fetch that throws or
 * returns null ends silently, so the callback is then never called.
 */
package cmcm.com.keyboard.themeapk.base;

import cmcm.com.keyboard.themeapk.processPref.GaidPrefs;

import com.keyboard.common.utils.AppEnvironment;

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
            info = GaidFetcher.fetch(AppEnvironment.getInstance().getContext());
        } catch (Exception ignored) {
        }
        if (info != null) {
            GaidPrefs.setSaveTime(System.currentTimeMillis());
            GaidPrefs.setGaid(info.getGaid());
            GaidPrefs.setGaidEnabled(info.isGaidEnabled());
            callback.onGaidInfo(info);
        }
    }
}
