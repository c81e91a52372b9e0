// Stand-in for the utdid SDK's UTDevice: the device id, made once per install (a random id kept
// in the app's SharedPreferences) and answered the same ever after.
package com.ta.utdid2.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.security.SecureRandom;

public class UTDevice {

    private static final String PREFS = "utdid_standin";
    private static final String KEY = "utdid";
    private static volatile String sUtdid;

    public static String getUtdid(Context context) {
        String id = sUtdid;
        if (id != null) {
            return id;
        }
        synchronized (UTDevice.class) {
            if (sUtdid != null) {
                return sUtdid;
            }
            if (context == null) {
                return null;
            }
            Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            SharedPreferences prefs = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            id = prefs.getString(KEY, null);
            if (id == null) {
                byte[] bytes = new byte[18];
                new SecureRandom().nextBytes(bytes);
                id = Base64.encodeToString(bytes, Base64.NO_WRAP | Base64.URL_SAFE);
                prefs.edit().putString(KEY, id).commit();
            }
            sUtdid = id;
            return id;
        }
    }
}
