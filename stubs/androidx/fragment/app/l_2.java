// Stand-in for the project's small helper imported under androidx.fragment.app.l_2.
package androidx.fragment.app;

public final class l_2 {
    private l_2() {
    }

    /** The started message plus the exception's message. */
    public static String a(Throwable e, StringBuilder message) {
        return message.append(e == null ? "null" : e.getMessage()).toString();
    }
}
