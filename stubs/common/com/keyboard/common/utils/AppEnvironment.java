// Stand-in for the maker's common library (com.keyboard.common), which can't be had: the app-wide Context and theme facts.
package com.keyboard.common.utils;

import android.content.Context;

public final class AppEnvironment {
    private static final AppEnvironment INSTANCE = new AppEnvironment();
    private Context context;
    String themeName;
    String themeTitle;

    public static AppEnvironment getInstance() {
        return INSTANCE;
    }

    public void setContext(Context context) {
        this.context = context.getApplicationContext();
    }

    public void init(String name, String title) {
        themeName = name;
        themeTitle = title;
    }

    public Context getContext() {
        return context;
    }
}
