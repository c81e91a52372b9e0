// Stand-in for the project's helper imported as android.taobao.windvane.cache.AddToCartTask: the
// parameters of a new UT session (its start time).
package android.taobao.windvane.cache;

import java.util.HashMap;

public final class AddToCartTask {
    private AddToCartTask() {
    }

    public static HashMap<String, String> getSessionParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("sessionStartTime", String.valueOf(System.currentTimeMillis()));
        return params;
    }
}
