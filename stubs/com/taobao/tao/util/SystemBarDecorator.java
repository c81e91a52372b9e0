// Stands in for com.taobao.tao.util.SystemBarDecorator of an outside SDK.
package com.taobao.tao.util;

public class SystemBarDecorator {
    public SystemBarDecorator() {
    }

    private Object host;

    public SystemBarDecorator(Object host) {
        this.host = host;
    }

    /** Lays the host activity's page under a see-through status bar; darkIcons asks for dark bar icons (API 23+). */
    public void enableImmersiveStatusBar(boolean darkIcons) {
        if (!(host instanceof android.app.Activity)) {
            return;
        }
        android.view.Window window = ((android.app.Activity) host).getWindow();
        android.view.View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility() | android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            flags = darkIcons ? flags | android.view.View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    : flags & ~android.view.View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
        window.setStatusBarColor(android.graphics.Color.TRANSPARENT);
    }

    public void enableImmersiveStatus(String p0, boolean p1, boolean p2) {
    }
}
