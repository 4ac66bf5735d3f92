// Stand-in for the maker's common library (com.keyboard.common), which can't be had: a dialog of device and app facts that can switch debug on.
package com.keyboard.common.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;

public class DebugHelper {
    public static boolean debugEnabled;
    private final Context context;

    public DebugHelper(Context context) {
        this.context = context;
    }

    public void showDebugDialog(Activity activity) {
        AppEnvironment env = AppEnvironment.getInstance();
        String facts = "Device: " + Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE
                + "\nPackage: " + context.getPackageName()
                + "\nTheme: " + env.themeName + " (" + env.themeTitle + ")"
                + "\nChannel: " + ChannelUtils.getChannel(context)
                + "\nAndroid ID: " + DeviceIdUtils.getAid();
        new AlertDialog.Builder(activity)
                .setTitle("Debug")
                .setMessage(facts)
                .setPositiveButton("Enable debug", (dialog, which) -> debugEnabled = true)
                .show();
    }
}
