// Stand-in for the hybrid container's engine state (android.taobao.windvane.extra.core.WVCore):
// there is no UC engine here, so the UC core is never ready and pages use the system web view.
package android.taobao.windvane.extra.core;

public class WVCore {
    private static final WVCore INSTANCE = new WVCore();

    public static WVCore getInstance() {
        return INSTANCE;
    }

    /** Whether the UC core is ready: never. */
    public boolean isUCSupport() {
        return false;
    }

    /** Same as isUCSupport(). */
    public boolean c() {
        return isUCSupport();
    }

    /** Path of the UC core's V8 library: none. */
    public String getV8SoPath() {
        return null;
    }
}
