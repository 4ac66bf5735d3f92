package com.cmcm.keyboard.aidl;

interface IThemeApplyCallback {
    void onResult(int state);
}
