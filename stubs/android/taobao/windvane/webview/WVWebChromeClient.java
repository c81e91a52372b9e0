// Stand-in for the hybrid container's system chrome client (android.taobao.windvane.webview.
// WVWebChromeClient): the system WebChromeClient with the context it was made for.
package android.taobao.windvane.webview;

import android.content.Context;

public class WVWebChromeClient extends android.webkit.WebChromeClient {
    protected Context mContext;

    public WVWebChromeClient() {
    }

    public WVWebChromeClient(Context context) {
        this.mContext = context;
    }
}
