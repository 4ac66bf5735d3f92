/*
 * Asks the bound manager service, off the main thread, to apply a theme, passing the binder
 * callback that will deliver the result; the query is either the bare package name or a JSON
 * object with the package name and channel, depending on the manager version check.
 */
package cmcm.com.keyboard.themeapk.base;

import android.os.AsyncTask;
import android.os.RemoteException;

import com.cmcm.keyboard.aidl.IThemeApplyCallback;
import com.keyboard.common.utils.AppEnvironment;
import com.keyboard.common.utils.ChannelUtils;

import org.json.JSONException;
import org.json.JSONObject;

class QueryServiceTask extends AsyncTask<Void, Integer, Void> {

    private final ThemeGuideActivity activity;
    private final String packageName;
    private final IThemeApplyCallback callback;

    QueryServiceTask(ThemeGuideActivity activity, String packageName, IThemeApplyCallback callback) {
        this.activity = activity;
        this.packageName = packageName;
        this.callback = callback;
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            // With 0 as the threshold, this passes whenever the manager's package info can be read
            // with a non-negative version code.
            boolean newManager = activity.isManagerVersionAtLeast(0);
            String queryParam = packageName;
            if (newManager) {
                JSONObject json = new JSONObject();
                try {
                    json.put("PACKAGE_NAME", packageName);
                    json.put("CN", ChannelUtils.getChannel(AppEnvironment.getInstance().getContext()));
                } catch (JSONException e) {
                }
                queryParam = json.toString();
            }
            try {
                // If themeService is null this throws, the outer catch swallows it, and only the
                // delayed timeout message from queryThemeService reports failure.
                activity.themeService.applyTheme(queryParam, callback);
            } catch (RemoteException e) {
                // A failed binder call posts the failure message at once instead of waiting for
                // the one-minute timeout.
                activity.handler.sendEmptyMessage(1);
            }
        } catch (Exception ignored) {
        }
        return null;
    }
}
