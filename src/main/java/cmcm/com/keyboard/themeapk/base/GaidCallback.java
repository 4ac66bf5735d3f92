/*
 * Single-method callback that receives a GaidInfo result.
 */
package cmcm.com.keyboard.themeapk.base;

interface GaidCallback {
    void onGaidInfo(GaidInfo gInfo);
}
