// Stand-in for the project's helper imported under android.taobao.windvane.jsbridge.api.f_2: an
// Intent for an action, a new list, and - as an instance - an image-load failure listener that
// logs the failure.
package android.taobao.windvane.jsbridge.api;

import android.content.Intent;
import android.util.Log;

import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.a_2;

import java.util.ArrayList;

public class f_2 implements a_2<FailPhenixEvent> {
    public static Intent a(String action) {
        return new Intent(action);
    }

    public static <T> ArrayList<T> b() {
        return new ArrayList<>();
    }

    /** Logs the failed load; the event is not consumed. */
    @Override
    public boolean onHappen(FailPhenixEvent event) {
        Log.w("WVImage", "image load failed: " + event);
        return false;
    }
}
