// Stand-in for the media SDK's context holder (com.taobao.android.alimedia.AppContextHolder): the context set
// by the app, else the running Application (found through the framework's ActivityThread).
package com.taobao.android.alimedia;

import android.content.Context;

public class AppContextHolder {
    private static final AppContextHolder INSTANCE = new AppContextHolder();
    private Context context;

    public static AppContextHolder getInstance() {
        return INSTANCE;
    }

    public void setContext(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    public Context getContext() {
        if (context == null) {
            try {
                Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
                context = (Context) app;
            } catch (ReflectiveOperationException e) {
                // no framework: stays null
            }
        }
        return context;
    }
}
