// Stand-in for the maker's common library (com.keyboard.common), which can't be had: the channel is the app's "channel" string.
package com.keyboard.common.utils;

import android.content.Context;

public final class ChannelUtils {
    public static String getChannel(Context context) {
        return context.getString(context.getResources().getIdentifier("channel", "string", context.getPackageName()));
    }
}
