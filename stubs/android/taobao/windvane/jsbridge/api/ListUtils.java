// Stand-in for the project's list helper imported as android.taobao.windvane.jsbridge.api.ListUtils.
package android.taobao.windvane.jsbridge.api;

import java.util.ArrayList;

public final class ListUtils {
    private ListUtils() {
    }

    public static <T> ArrayList<T> newArrayList() {
        return new ArrayList<>();
    }
}
