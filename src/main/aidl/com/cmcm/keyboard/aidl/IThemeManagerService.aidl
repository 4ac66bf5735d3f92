package com.cmcm.keyboard.aidl;

import com.cmcm.keyboard.aidl.IThemeApplyCallback;

interface IThemeManagerService {
    void applyTheme(String param, IThemeApplyCallback callback);
}
