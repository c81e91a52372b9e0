// Stands in for com.alibaba.android.newsharedpreferences.c_2 of an outside SDK. b gives the preference file of that
// name, as SharedPreferencesFactory.getSharedPreferences does.
package com.alibaba.android.newsharedpreferences;

public class c_2 {
    public c_2() {
    }

    /** The private preference file of this name. */
    public static android.content.SharedPreferences b(android.content.Context context, String name) {
        return context.getSharedPreferences(name, android.content.Context.MODE_PRIVATE);
    }
}
