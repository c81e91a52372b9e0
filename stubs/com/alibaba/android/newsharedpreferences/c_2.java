// Stands in for com.alibaba.android.newsharedpreferences.c_2 of an outside SDK, which the first commit uses but does not hold.
// (Helper F13b added b: the preference file of that name; the first commit's SharedPreferencesFactory.getSharedPreferences
// is the same call, a join for the lead.)
package com.alibaba.android.newsharedpreferences;

public class c_2 {
    public c_2() {
    }

    /** The private preference file of this name. */
    public static android.content.SharedPreferences b(android.content.Context context, String name) {
        return context.getSharedPreferences(name, android.content.Context.MODE_PRIVATE);
    }
}
