// Stand-in for the project's helper imported under android.taobao.windvane.util.e_2: records the
// click and exposure tracking URLs of marketing (LAM) items; nothing is sent from this machine.
package android.taobao.windvane.util;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class e_2 {
    private static final List<String> CLICKS = Collections.synchronizedList(new ArrayList<String>());
    private static final List<String> EXPOSURES = Collections.synchronizedList(new ArrayList<String>());

    private e_2() {
    }

    /** A click tracking URL. */
    public static void k(String url) {
        if (url != null) {
            CLICKS.add(url);
            Log.d("LamTrack", "click " + url);
        }
    }

    /** An exposure tracking URL. */
    public static void l(String url) {
        if (url != null) {
            EXPOSURES.add(url);
            Log.d("LamTrack", "exposure " + url);
        }
    }
}
