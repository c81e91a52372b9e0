// Stand-in for the analytics SDK's ClientVariables: the context and app key UT runs with
// (those given to UTAnalytics unless set here).
package com.alibaba.analytics.core;

import android.content.Context;

import com.ut.mini.UTAnalytics;

public class ClientVariables {

    private static final ClientVariables INSTANCE = new ClientVariables();

    private volatile Context mContext;
    private volatile String mAppKey;

    public static ClientVariables getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        Context context = mContext;
        return context != null ? context : UTAnalytics.getInstance().getApplication();
    }

    public void setContext(Context context) {
        mContext = context;
    }

    public String getAppKey() {
        String key = mAppKey;
        return key != null ? key : UTAnalytics.getInstance().getAppKey();
    }

    public void setAppKey(String appKey) {
        mAppKey = appKey;
    }
}
