// Stand-in for the maker's common library (com.keyboard.common), which can't be had: the device's Android ID.
package com.keyboard.common.utils;

import android.provider.Settings;

public final class DeviceIdUtils {
    public static String getAid() {
        return Settings.Secure.getString(AppEnvironment.getInstance().getContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }
}
