/*
 * Receives the manager service's apply result over binder, cancels the pending timeout message 1
 * and posts the result code to the activity's handler, which then acts on it on its own thread.
 */
package cmcm.com.keyboard.themeapk.base;

import android.os.RemoteException;

import com.cmcm.keyboard.aidl.IThemeApplyCallback;

class ManagerCallbackStub extends IThemeApplyCallback.Stub {
    private final ThemeGuideActivity activity;

    ManagerCallbackStub(ThemeGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int state) throws RemoteException {
        activity.handler.removeMessages(1);
        activity.handler.sendEmptyMessage(state);
    }
}
