// Stand-in for the hybrid container's UC chrome client (android.taobao.windvane.extra.uc.
// WVUCWebChromeClient): the UC-style WebChromeClient with the context it was made for.
package android.taobao.windvane.extra.uc;

import android.content.Context;

import com.uc.webview.export.WebChromeClient;

public class WVUCWebChromeClient extends WebChromeClient {
    protected Context mContext;

    public WVUCWebChromeClient() {
    }

    public WVUCWebChromeClient(Context context) {
        this.mContext = context;
    }
}
