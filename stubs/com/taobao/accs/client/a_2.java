// Stand-in for the push client's service lookup (com.taobao.accs.client): a(packageName) names the service class that takes this app's agoo messages and commands.
package com.taobao.accs.client;

public class a_2 {
    /** The app's agoo message handler (an IntentService of the app). */
    static final String AGOO_SERVICE = "com.zalnotra.android.TaobaoIntentService";

    private a_2() {
    }

    /** The agoo service class of that package; there is one app here, so always the same one. */
    public static String a(String packageName) {
        return AGOO_SERVICE;
    }
}
