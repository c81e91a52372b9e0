// Stand-in for the project's list helper imported as android.taobao.windvane.jsbridge.api.ListFactory.
package android.taobao.windvane.jsbridge.api;

import java.util.ArrayList;

public final class ListFactory {
    private ListFactory() {
    }

    public static <T> ArrayList<T> newList() {
        return new ArrayList<>();
    }
}
