/*
 * Manager app status from getInstallState: missing, older than required, or ready to apply.
 */
package cmcm.com.keyboard.themeapk.base;

public enum ThemeInstallState {
    UnInstall,
    NeedUpdate,
    CanApply
}
