// Stand-in for the project's helper imported under android.taobao.windvane.jsbridge.l_2.
package android.taobao.windvane.jsbridge;

public final class l_2 {
    private l_2() {
    }

    /** The started message plus the class's name. */
    public static String a(Class<?> cls, StringBuilder message) {
        return message.append(cls == null ? "null" : cls.getName()).toString();
    }
}
