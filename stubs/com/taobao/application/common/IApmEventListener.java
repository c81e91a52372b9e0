// Stand-in for the APM app-event listener (com.taobao.application.common.IApmEventListener).
// Events sent here: 1 when the app goes to the background, 2 when it comes back to the foreground.
package com.taobao.application.common;

public interface IApmEventListener {
    void onEvent(int event);
}
