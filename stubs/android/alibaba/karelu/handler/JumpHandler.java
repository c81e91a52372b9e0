// Stand-in for android.alibaba.karelu.handler.JumpHandler: how the page-data client asks the app to open a URL.
package android.alibaba.karelu.handler;

public interface JumpHandler {
    void jumpByUrl(String targetUrl);
}
