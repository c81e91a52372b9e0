// Stand-in for the hybrid container's switch reader (android.taobao.windvane.webview.b_2, obfuscated
// name): a() tells whether the container may run pages; it always may here.
package android.taobao.windvane.webview;

public final class b_2 {
    private b_2() {
    }

    public static boolean a() {
        return true;
    }
}
