// Stand-in for the agoo message hook (com.taobao.accs.dispatch.AgooFactoryLog): b() gets a scene and its items; the app also answers the server-start AB group, shows a received message and gives the delay.
package com.taobao.accs.dispatch;

import android.content.Intent;

public interface AgooFactoryLog {
    void b(String scene, Object... items);

    /** The app's AB group ("A".."D") for how the agoo server path starts. */
    String a();

    /** Shows the notification of a received message intent (action "org.agoo.android.intent.action.RECEIVE"). */
    void c(Intent intent);

    /** Delay (seconds) the server path waits before showing. */
    int d();
}
