// Stand-in for the project's switch imported as android.taobao.windvane.cache.SortSwitch: whether
// the search filter's sort is switched off (a setting; on by default).
package android.taobao.windvane.cache;

public final class SortSwitch {
    private static volatile boolean disabled = false;

    private SortSwitch() {
    }

    public static boolean isDisabled() {
        return disabled;
    }

    public static void setDisabled(boolean off) {
        disabled = off;
    }
}
