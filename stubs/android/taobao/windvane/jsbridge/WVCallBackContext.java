// Stand-in for the hybrid container's JS bridge callback (android.taobao.windvane.jsbridge.
// WVCallBackContext): returns a plugin's success or error result to the page that made the call,
// and fires events to that page, by evaluating JavaScript in its web view.
package android.taobao.windvane.jsbridge;

import android.taobao.windvane.webview.IWVWebView;

import org.json.JSONObject;

public class WVCallBackContext {
    /** Where results go when no web view is attached (tests and native callers may set one). */
    public interface ResultListener {
        void onResult(boolean success, boolean keepAlive, String json);
    }

    private IWVWebView webview;
    private String token;
    private String objectName;
    private String methodName;
    private ResultListener listener;

    public WVCallBackContext() {
    }

    public WVCallBackContext(IWVWebView webview) {
        this.webview = webview;
    }

    public WVCallBackContext(IWVWebView webview, String token, String objectName, String methodName) {
        this.webview = webview;
        this.token = token;
        this.objectName = objectName;
        this.methodName = methodName;
    }

    public IWVWebView getWebview() {
        return webview;
    }

    public void setWebview(IWVWebView webview) {
        this.webview = webview;
    }

    public String getToken() {
        return token;
    }

    public String getObjectName() {
        return objectName;
    }

    public String getMethodName() {
        return methodName;
    }

    public void setResultListener(ResultListener listener) {
        this.listener = listener;
    }

    // ---- success ----

    public void success() {
        success(new WVResult(WVResult.SUCCESS));
    }

    public void success(WVResult result) {
        if (result instanceof m_2) {
            i((m_2) result);
            return;
        }
        result.setSuccess();
        deliver(true, false, result.toJsonString());
    }

    public void success(String json) {
        deliver(true, false, json == null || json.length() == 0 ? "{}" : json);
    }

    /** Same as success(). */
    public void h() {
        success(new m_2(WVResult.SUCCESS));
    }

    /** Same as success(result). */
    public void i(m_2 result) {
        result.setSuccess();
        deliver(true, false, result.toJsonString());
    }

    public void i(WVResult result) {
        success(result);
    }

    /** Same as success(json). */
    public void j(String json) {
        success(json);
    }

    /** Answers success and keeps the page's callback for later answers. */
    public void k(String json) {
        deliver(true, true, json == null || json.length() == 0 ? "{}" : json);
    }

    public void successAndKeepAlive(String json) {
        k(json);
    }

    // ---- error ----

    public void error() {
        error(new WVResult(WVResult.FAIL));
    }

    public void error(WVResult result) {
        if (result instanceof m_2) {
            d((m_2) result);
            return;
        }
        deliver(false, false, result.toJsonString());
    }

    public void error(String json) {
        deliver(false, false, asJsonOrMessage(json));
    }

    /** Same as error(). */
    public void c() {
        error(new m_2(WVResult.FAIL));
    }

    /** Same as error(result). */
    public void d(m_2 result) {
        deliver(false, false, result.toJsonString());
    }

    public void d(WVResult result) {
        error(result);
    }

    /** Same as error(message). */
    public void e(String message) {
        error(message);
    }

    // ---- events ----

    /** Fires an event with the given JSON data to the page of this call. */
    public void fireEvent(String eventName, String data) {
        if (webview != null) {
            webview.fireEvent(eventName, data);
        }
    }

    /** Same as fireEvent(eventName, data). */
    public void g(String eventName, String data) {
        fireEvent(eventName, data);
    }

    /** A text that is not a JSON object is sent as {"ret":"HY_FAILED","msg":text}. */
    private static String asJsonOrMessage(String text) {
        if (text != null) {
            String t = text.trim();
            if (t.startsWith("{") && t.endsWith("}")) {
                return t;
            }
        }
        WVResult r = new WVResult(WVResult.FAIL);
        if (text != null) {
            r.b("msg", text);
        }
        return r.toJsonString();
    }

    private void deliver(boolean success, boolean keepAlive, String json) {
        if (listener != null) {
            listener.onResult(success, keepAlive, json);
        }
        if (webview == null) {
            return;
        }
        String script = "javascript:(function(){var w=window.WindVane;if(w&&w.onCallback){w.onCallback("
                + JSONObject.quote(token == null ? "" : token) + "," + (success ? "true" : "false") + ","
                + JSONObject.quote(json) + "," + (keepAlive ? "true" : "false") + ");}})()";
        WVJsBridge.runOnMain(webview, () -> webview.evaluateJavascript(script));
    }
}
