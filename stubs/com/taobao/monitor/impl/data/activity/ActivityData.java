// Stand-in for the APM activity monitor (com.taobao.monitor.impl.data.activity.ActivityData): holds the window
// event fan-out of an activity.
package com.taobao.monitor.impl.data.activity;

public class ActivityData {
    private final WindowCallbackProxy proxy = new WindowCallbackProxy();

    public WindowCallbackProxy getWindowCallbackProxy() {
        return proxy;
    }
}
