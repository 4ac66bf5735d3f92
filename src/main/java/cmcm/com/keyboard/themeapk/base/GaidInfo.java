/*
 * Immutable pair of an advertising id and whether tracking is allowed for it (true when limit ad
 * tracking is off).
 */
package cmcm.com.keyboard.themeapk.base;

class GaidInfo {
    private final String gaid;
    private final boolean gaidEnabled;

    GaidInfo(String gaid, boolean gaidEnabled) {
        this.gaid = gaid;
        this.gaidEnabled = gaidEnabled;
    }

    String getGaid() {
        return gaid;
    }

    boolean isGaidEnabled() {
        return gaidEnabled;
    }
}
