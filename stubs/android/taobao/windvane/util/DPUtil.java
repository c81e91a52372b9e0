// Stand-in for the project's helper imported as android.taobao.windvane.util.DPUtil.
package android.taobao.windvane.util;

import android.content.Context;

public final class DPUtil {
    private DPUtil() {
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
