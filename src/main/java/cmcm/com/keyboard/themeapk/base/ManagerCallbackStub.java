package cmcm.com.keyboard.themeapk.base;

import android.os.RemoteException;

class ManagerCallbackStub extends com.cmcm.keyboard.aidl.IThemeApplyCallback.Stub {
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
