// Stand-in for the white-page terminator's window event hub (com.taobao.monitor.terminator.sysevent.SystemEvents):
// hands key, touch and user-activity events of a window to its listener.
package com.taobao.monitor.terminator.sysevent;

import android.view.KeyEvent;
import android.view.MotionEvent;

public class SystemEvents {
    private final SystemEventListener listener;
    private volatile boolean userInteraction;

    public SystemEvents(SystemEventListener listener) {
        this.listener = listener;
    }

    /** Whether the user touched or pressed a key since this hub was made. */
    public boolean hasUserInteraction() {
        return userInteraction;
    }

    void key(KeyEvent e) {
        userInteraction = true;
        if (listener != null) {
            listener.onKeyEvent(e);
        }
    }

    void motion(MotionEvent e) {
        userInteraction = true;
        if (listener != null) {
            listener.onMotionEvent(e);
        }
    }

    void userActivity() {
        if (listener != null) {
            listener.onUserActivity();
        }
    }

    /** A window's input events. */
    public interface SystemEventListener {
        void onKeyEvent(KeyEvent e);

        void onMotionEvent(MotionEvent e);

        void onUserActivity();
    }
}
