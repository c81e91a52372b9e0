// Stand-in for the project's helper imported under android.taobao.windvane.config.a_2: a Bundle of
// two string pairs, and appending four pieces to a builder.
package android.taobao.windvane.config;

import android.os.Bundle;

public final class a_2 {
    private a_2() {
    }

    public static Bundle a(String k1, String v1, String k2, String v2) {
        Bundle bundle = new Bundle();
        bundle.putString(k1, v1);
        bundle.putString(k2, v2);
        return bundle;
    }

    public static void c(StringBuilder sb, Object a, Object b, Object c, Object d) {
        sb.append(a).append(b).append(c).append(d);
    }
}
