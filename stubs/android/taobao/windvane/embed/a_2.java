// Stand-in for the project's string helper imported under android.taobao.windvane.embed.a_2:
// joins two pieces the way Java's + does (null reads "null").
package android.taobao.windvane.embed;

public final class a_2 {
    private a_2() {
    }

    public static String a(Object first, Object second) {
        return String.valueOf(first) + second;
    }
}
