/*
 * WebView subclass that reports the first touch-down and the first move of each instance through
 * UploadHelper, tagged with the current URL, and then passes every touch on unchanged. Its
 * setWebViewClient override installs the client as usual. On API 26 and later it then reaches the
 * underlying android.webkit.WebView and wraps whatever client that view holds in
 * WebViewClientWrapper. The wrapper forwards each callback it overrides to that client, or to the
 * default implementation when it holds none. The exception is onRenderProcessGone, which always
 * returns true.
 */
package com.zalnotra.android.weex;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Message;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.ClientCertRequest;
import android.webkit.HttpAuthHandler;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SafeBrowsingResponse;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.zalnotra.android.rocket.util.WebViewFirstScreenDrawDetector;
import com.zalnotra.android.weex.utils.UploadHelper;
import com.uc.webview.export.WebViewClient;

public final class LazadaWebview extends WVUCWebView {
  /**
   * Set on the first ACTION_DOWN and never cleared here, so valid_click is reported at most once
   * per instance, even across page loads.
   */
  private boolean hasValidClick;
  /**
   * The same one-shot rule applies to valid_scroll, keyed on the first ACTION_MOVE.
   */
  private boolean hasValidScroll;

  @Override
  public boolean coreDispatchTouchEvent(MotionEvent ev) {
    if (ev.getAction() == MotionEvent.ACTION_DOWN) {
      if (!hasValidClick) {
        UploadHelper.reportUrl("valid_click", getUrl());
        hasValidClick = true;
      }
    } else if (MotionEvent.ACTION_MOVE == ev.getAction()) {
      if (!hasValidScroll) {
        UploadHelper.reportUrl("valid_scroll", getUrl());
        hasValidScroll = true;
      }
    }
    // Reporting never consumes the event: dispatch always continues to the parent implementation
    // with the original event.
    return super.coreDispatchTouchEvent(ev);
  }

  public LazadaWebview(android.content.Context context) {
    super(context);
  }

  protected LazadaWebview() {
    // The protected no-argument constructor passes a null context to the superclass.
    super(null);
  }

  @Override
  public void loadUrl(String url) {
    super.loadUrl(url);
  }

  @Nullable
  public WebViewFirstScreenDrawDetector getWebViewFirstScreenDrawDetector() {
    // Always returns null; this class creates no detector.
    return null;
  }

  @Override
  public void setWebViewClient(WebViewClient webviewclient) {
    super.setWebViewClient(webviewclient);
    // VERSION_CODES.O is API 26, the level that added WebView.getWebViewClient, which is used
    // below. On older releases the client is left unwrapped.
    boolean makeFix = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O;
    if (makeFix) {
      // If getView returns something other than an android.webkit.WebView, nothing is wrapped.
      View webViewView = this.getView();
      if (webViewView instanceof WebView) {
        WebView webView = (WebView)webViewView;
        // Reads the platform client currently set on the inner WebView. It may be null, in which
        // case the wrapper falls back to the base defaults.
        android.webkit.WebViewClient originWebViewClient = webView.getWebViewClient();
        webView.setWebViewClient(new WebViewClientWrapper(originWebViewClient));
        //update webviewclient
      }
    }
  }

  //wrap the original android.webkit.WebViewClient and forward every callback to it when present
  private static final class WebViewClientWrapper extends android.webkit.WebViewClient {
    /**
     * May be null. Every forwarding method except onRenderProcessGone checks it and otherwise
     * calls the base class implementation.
     */
    android.webkit.WebViewClient delegate;

    public WebViewClientWrapper(android.webkit.WebViewClient delegate) {
      this.delegate = delegate;
    }

    @Override
    public void onReceivedLoginRequest(WebView webview, String s, @Nullable String s1, String s2) {
      if (null != delegate) {
        delegate.onReceivedLoginRequest(webview, s, s1, s2);
      } else {
        super.onReceivedLoginRequest(webview, s, s1, s2);
      }
    }

    @Override
    public void doUpdateVisitedHistory(WebView webview, String s, boolean flag) {

      if (null != delegate) {
        delegate.doUpdateVisitedHistory(webview, s, flag);
      } else {
        super.doUpdateVisitedHistory(webview, s, flag);
      }
    }

    //@deprecated
    @Override
    public void onTooManyRedirects(WebView webview, Message message, Message message1) {

      if (null != delegate) {
        // The Message arguments are passed through untouched, so the delegate decides whether to
        // cancel or continue.
        delegate.onTooManyRedirects(webview, message, message1);
      } else {
        super.onTooManyRedirects(webview, message, message1);
      }
    }

    @Override
    public void onReceivedSslError(WebView webview, SslErrorHandler sslerrorhandler, SslError sslerror) {
      // The decision on the SslErrorHandler is left to the delegate. Without one, the base default
      // cancels the load.
      if (null != delegate) {
        delegate.onReceivedSslError(webview, sslerrorhandler, sslerror);
      } else {
        super.onReceivedSslError(webview, sslerrorhandler, sslerror);
      }
    }

    @Override
    public void onFormResubmission(WebView webview, Message message, Message message1) {
      if (null != delegate) {
        // The delegate chooses whether to resend. The base default sends the dontResend message.
        delegate.onFormResubmission(webview, message, message1);
      } else {
        super.onFormResubmission(webview, message, message1);
      }
    }

    @Nullable
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webview,
                                                      String s) {
      if (null != delegate) {
        // A null result, which the base default returns, lets the WebView fetch the resource
        // itself.
        return delegate.shouldInterceptRequest(webview, s);
      } else {
        return super.shouldInterceptRequest(webview, s);
      }
    }

    @Override
    public void onPageFinished(WebView webview, String s) {

      if (null != delegate) {
        delegate.onPageFinished(webview, s);
      } else {
        super.onPageFinished(webview, s);
      }
    }

    // reports the lost render process as handled so the app keeps running
    @Override
    public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
      // The delegate is never consulted here. This callback exists only from API 26, the same
      // level as the gate in setWebViewClient.
      return true;
    }

    @Override
    public void onLoadResource(WebView webview, String s) {

      if (null != delegate) {
        delegate.onLoadResource(webview, s);
      } else {
        super.onLoadResource(webview, s);
      }
    }

    @Override
    public boolean shouldOverrideKeyEvent(WebView webview, KeyEvent keyevent) {
      if (null != delegate) {
        return delegate.shouldOverrideKeyEvent(webview, keyevent);
      } else {
        return super.shouldOverrideKeyEvent(webview, keyevent);
      }
    }

    @Override
    public void onUnhandledKeyEvent(WebView webview, KeyEvent keyevent) {
      if (null != delegate) {
        delegate.onUnhandledKeyEvent(webview, keyevent);
      } else {
        super.onUnhandledKeyEvent(webview, keyevent);
      }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webview, String s) {
      if (null != delegate) {
        // The returned flag decides whether the WebView loads the URL itself. The base default
        // returns false, so it does.
        return delegate.shouldOverrideUrlLoading(webview, s);
      } else {
        return super.shouldOverrideUrlLoading(webview, s);
      }
    }

    @Nullable
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webview, WebResourceRequest webresourcerequest) {
      // The request-based overloads are forwarded separately from the String-based ones, so a
      // delegate receives each form exactly as the WebView raised it.
      if (null != delegate) {
        return delegate.shouldInterceptRequest(webview, webresourcerequest);
      } else {
        return super.shouldInterceptRequest(webview, webresourcerequest);
      }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onReceivedClientCertRequest(WebView webview, ClientCertRequest clientcertrequest) {
      if (null != delegate) {
        delegate.onReceivedClientCertRequest(webview, clientcertrequest);
      } else {
        super.onReceivedClientCertRequest(webview, clientcertrequest);
      }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onPageCommitVisible(WebView webview, String s) {
      if (null != delegate) {
        delegate.onPageCommitVisible(webview, s);
      } else {
        super.onPageCommitVisible(webview, s);
      }
    }

    @RequiresApi(api = Build.VERSION_CODES.O_MR1)
    @Override
    public void onSafeBrowsingHit(WebView webview, WebResourceRequest webresourcerequest, int i, SafeBrowsingResponse safebrowsingresponse) {
      // The int threat type and the response object go straight to the delegate, which decides how
      // to answer the hit.
      if (null != delegate) {
        delegate.onSafeBrowsingHit(webview, webresourcerequest, i, safebrowsingresponse);
      } else {
        super.onSafeBrowsingHit(webview, webresourcerequest, i, safebrowsingresponse);
      }
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public boolean shouldOverrideUrlLoading(WebView webview, WebResourceRequest webresourcerequest) {
      if (null != delegate) {
        return delegate.shouldOverrideUrlLoading(webview, webresourcerequest);
      } else {
        return super.shouldOverrideUrlLoading(webview, webresourcerequest);
      }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onReceivedError(WebView webview, WebResourceRequest webresourcerequest, WebResourceError webresourceerror) {
      if (null != delegate) {
        // This is the request-based error callback. The older int and String form further down is
        // forwarded on its own path.
        delegate.onReceivedError(webview, webresourcerequest, webresourceerror);
      } else {
        super.onReceivedError(webview, webresourcerequest, webresourceerror);
      }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onReceivedHttpError(WebView webview, WebResourceRequest webresourcerequest, WebResourceResponse webresourceresponse) {
      if (null != delegate) {
        delegate.onReceivedHttpError(webview, webresourcerequest, webresourceresponse);
      } else {
        super.onReceivedHttpError(webview, webresourcerequest, webresourceresponse);
      }
    }

    @Override
    public void onScaleChanged(WebView webview, float f, float f1) {
      if (null != delegate) {
        delegate.onScaleChanged(webview, f, f1);
      } else {
        super.onScaleChanged(webview, f, f1);
      }

    }

    @Override
    public void onReceivedHttpAuthRequest(WebView webview, HttpAuthHandler httpauthhandler, String s, String s1) {
      if (null != delegate) {
        // Credential handling stays with the delegate. Without one, the base default cancels the
        // auth request.
        delegate.onReceivedHttpAuthRequest(webview, httpauthhandler, s, s1);
      } else {
        super.onReceivedHttpAuthRequest(webview, httpauthhandler, s, s1);
      }
    }

    @Override
    public void onPageStarted(WebView webview, String s, Bitmap bitmap) {
      if (null != delegate) {
        delegate.onPageStarted(webview, s, bitmap);
      } else {
        super.onPageStarted(webview, s, bitmap);
      }
    }

    //@deprecated
    @Override
    public void onReceivedError(WebView webview, int i, String s, String s1) {
      if (null != delegate) {
        // Forwarded in the same way as the request-based onReceivedError above.
        delegate.onReceivedError(webview, i, s, s1);
      } else {
        super.onReceivedError(webview, i, s, s1);
      }
    }
  }
}
