// Stand-in for the older security guard SDK's
// com.taobao.wireless.security.sdk.dynamicdatastore.IDynamicDataStoreComponent: a small working replacement of its
// protected key-value store, kept in the app's private preferences.
package com.taobao.wireless.security.sdk.dynamicdatastore;

import android.content.Context;
import android.content.SharedPreferences;

public class IDynamicDataStoreComponent {

    private final SharedPreferences prefs;

    public IDynamicDataStoreComponent(Context context) {
        this.prefs = context.getSharedPreferences("security_guard_data_store", Context.MODE_PRIVATE);
    }

    /** The stored text, or null. */
    public String getString(String key) {
        return prefs.getString(key, null);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public void removeString(String key) {
        prefs.edit().remove(key).apply();
    }
}
