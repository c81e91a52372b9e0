// Stand-in for the video SDK's back-key / orientation helper (com.taobao.taobaoavsdk.widget.extra.a_2,
// obfuscated name kept): keeps the back-key handlers that a full-screen controller adds (c) and removes (d).
package com.taobao.taobaoavsdk.widget.extra;

import android.app.Activity;
import android.view.KeyEvent;

import java.util.ArrayList;
import java.util.List;

public class a_2 {

    /** Back-key handler (obfuscated name kept). */
    public interface a_3 {
        boolean onBackKeyDown(KeyEvent event);
    }

    private final Activity activity;
    private final List<a_3> handlers = new ArrayList<>();

    public a_2(Activity activity) {
        this.activity = activity;
    }

    public void c(a_3 handler) {
        if (handler != null && !handlers.contains(handler)) {
            handlers.add(handler);
        }
    }

    public void d(a_3 handler) {
        handlers.remove(handler);
    }
}
