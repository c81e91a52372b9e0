// Stand-in for the project's small string helper imported under android.taobao.windvane.extra.uc.c_2.
package android.taobao.windvane.extra.uc;

public final class c_2 {
    private c_2() {
    }

    /** a + b, the way Java's + does. */
    public static String a(Object a, Object b) {
        return String.valueOf(a) + b;
    }
}
