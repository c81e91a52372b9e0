// Stand-in for the project's small string helper imported under android.taobao.windvane.extra.jsbridge.a_2.
package android.taobao.windvane.extra.jsbridge;

public final class a_2 {
    private a_2() {
    }

    public static String a(Object a, Object b, Object c) {
        return String.valueOf(a) + b + c;
    }

    public static String c(Object a, Object b, Object c, Object d, Object e) {
        return String.valueOf(a) + b + c + d + e;
    }
}
