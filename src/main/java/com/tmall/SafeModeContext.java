/*
 * Holds the settings SafeWatcher reads: the app context, and the version and environment flag that
 * build the config URL. It also holds the crash window length in milliseconds and switches for
 * reporting and for skipping the built-in level 1 and level 2 wipes.
 */
package com.tmall;

import android.content.Context;

public class SafeModeContext {
    public String HOTPATCH_GROUP_NAME = null;
    public Context context;
    public boolean forceGray = false;
    public boolean isProduct;
    public String PRE_URL_SUFFIX =  "https://config.example/safemode/3/pre/app/Android/";
    public String PRO_URL_SUFFIX =  "https://config.example/safemode/3/app/Android/";
    public String ttid;
    public String version;
    public int PRECONDITION_TIMEOUT = 30 * 1000;
    public boolean reportEnable = true;
    public boolean level1Override = false;
    public boolean level2Override = false;

    public SafeModeContext(Context context, String version, String ttid, boolean isProduct) {
        this.context = context;
        this.version = version;
        this.ttid = ttid;
        this.isProduct = isProduct;
    }
}
