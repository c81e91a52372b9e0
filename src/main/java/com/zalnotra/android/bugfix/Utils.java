/*
 * Holds a log tag and a check that an Intent names its target: true only for a non-null intent
 * with a component or a package set.
 */
package com.zalnotra.android.bugfix;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;

public class Utils {

    public static final String TAG = "LAZBUGFIX";

    @TargetApi(Build.VERSION_CODES.DONUT)
    public static boolean checkServiceIntent(Intent intent) {
        if(!(intent != null && (intent.getComponent() != null || intent.getPackage() != null))){
            return false;
        }
        return true;
    }

    private static void test(){
        Intent intent = new Intent("tests");
        checkServiceIntent(intent);
    }

}
