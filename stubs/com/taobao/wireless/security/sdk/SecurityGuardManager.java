// Stand-in for the older security guard SDK's com.taobao.wireless.security.sdk.SecurityGuardManager: hands out the
// data store component.
package com.taobao.wireless.security.sdk;

import android.app.Application;

import com.taobao.wireless.security.sdk.dynamicdatastore.IDynamicDataStoreComponent;

public class SecurityGuardManager {

    private static SecurityGuardManager instance;

    private final IDynamicDataStoreComponent store;

    private SecurityGuardManager(Application application) {
        this.store = new IDynamicDataStoreComponent(application);
    }

    public static synchronized SecurityGuardManager getInstance(Application application) {
        if (instance == null && application != null) {
            instance = new SecurityGuardManager(application);
        }
        return instance;
    }

    public IDynamicDataStoreComponent getDynamicDataStoreComp() {
        return store;
    }
}
