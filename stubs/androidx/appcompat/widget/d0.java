// Stand-in for the project's small string helper imported as androidx.appcompat.widget.d0.
package androidx.appcompat.widget;

public final class d0 {
    private d0() {
    }

    /** a + b, the way Java's + does. */
    public static String a(Object a, Object b) {
        return String.valueOf(a) + b;
    }
}
