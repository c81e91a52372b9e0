// Stand-in for the hybrid container's web view interface (android.taobao.windvane.webview.
// IWVWebView): what the JS bridge needs of a page's web view.
package android.taobao.windvane.webview;

import android.content.Context;
import android.view.View;
import android.webkit.ValueCallback;

public interface IWVWebView {
    void loadUrl(String url);

    String getUrl();

    View getView();

    Context getContext();

    void evaluateJavascript(String script);

    void evaluateJavascript(String script, ValueCallback<String> callback);

    void fireEvent(String eventName, String data);

    void setDataOnActive(String data);

    String getDataOnActive();

    void showLoadingView();

    void hideLoadingView();

    void addJsObject(String name, Object object);

    Object getJsObject(String name);

    void clearCache();

    void setUserAgentString(String ua);

    String getUserAgentString();

    Context _getContext();

    boolean _post(Runnable r);
}
