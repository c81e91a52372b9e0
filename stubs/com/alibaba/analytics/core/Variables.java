// Stand-in for the analytics SDK's Variables: f(context) gives the analytics core its context.
package com.alibaba.analytics.core;

import android.content.Context;

public class Variables {

    private static final Variables INSTANCE = new Variables();

    public static Variables getInstance() {
        return INSTANCE;
    }

    public void f(Context context) {
        if (context != null) {
            ClientVariables.getInstance().setContext(
                    context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
    }
}
