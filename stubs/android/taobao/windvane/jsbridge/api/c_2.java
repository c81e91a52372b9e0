// Stand-in for the project's helper imported under android.taobao.windvane.jsbridge.api.c_2:
// event ids of the order screens, the current language (h().a()), a collection check, a
// logged file-operation failure and the application context kept at start-up.
package android.taobao.windvane.jsbridge.api;

import android.content.Context;
import android.util.Log;

import java.util.Collection;
import java.util.Locale;

public class c_2 {
    /** Event ids of the order screens (DX update, component update, network actions). */
    public static final int a = 92001;
    public static final int b = 92002;
    public static final int c = 92003;
    public static final int d = 92004;

    private static final String TAG = "WVApiHelper";
    private static final c_2 LANGUAGE = new c_2();
    private static volatile Context appContext;
    private static volatile int feedbackClicks;

    /** The language source. */
    public static c_2 h() {
        return LANGUAGE;
    }

    /** The current language code (e.g. "en"). */
    public String a() {
        Locale locale = Locale.getDefault();
        String lang = locale.getLanguage();
        return lang == null || lang.length() == 0 ? "en" : lang;
    }

    /** True when the collection holds something. */
    public static boolean c(Collection<?> items) {
        return items != null && !items.isEmpty();
    }

    /** Keeps the application context (idempotent start-up step). */
    public static void k(Context context) {
        if (context != null && appContext == null) {
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    public static Context getAppContext() {
        return appContext;
    }

    /** Records a tap on a feedback entry. */
    public static void m() {
        feedbackClicks++;
        Log.i(TAG, "feedback entry opened (" + feedbackClicks + ")");
    }

    /** Logs a failed operation of a module. */
    public static void f(String module, String operation, String msg, String subject) {
        Log.w(TAG, module + "." + operation + ": " + msg + " (" + subject + ")");
    }
}
