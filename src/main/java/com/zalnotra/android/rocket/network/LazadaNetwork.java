/*
 * Plugs a network stack into the UC WebView INetwork interface: each request becomes a
 * LazadaRequest that is bound to the WebView's EventHandler and sent through send4. initialize
 * registers a remote-config listener and builds the shared HTTP client on a pool thread. A single
 * lazily created instance keeps SSL error state per host. handleSslError asks the RocketClient
 * once per host and queues further callbacks for that host while the answer is pending;
 * updateSslStatus stores the answer and replays it to every queued callback.
 */
package com.zalnotra.android.rocket.network;

import android.content.Context;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;

import com.ali.ha.fulltrace.a_2;
import com.ali.ha.fulltrace.c_2;
import com.zalnotra.android.remoteconfig.RemoteConfigSys;
import com.zalnotra.android.rocket.RocketContainer;
import com.zalnotra.android.rocket.interfaces.IRocketClient;
import com.zalnotra.android.rocket.interfaces.IRocketConfig;
import com.zalnotra.android.rocket.interfaces.SslDecisionCallback;
import com.zalnotra.android.threadpool.TaskExecutor;
import com.uc.webview.export.internal.interfaces.EventHandler;
import com.uc.webview.export.internal.interfaces.INetwork;
import com.uc.webview.export.internal.interfaces.IRequest;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class LazadaNetwork implements INetwork {
  /**
   * Static, so it is shared by every caller; once it is set, later initialize calls return at
   * once.
   */
  private static final AtomicBoolean initStarted = new AtomicBoolean(false);
  /**
   * Held weakly so the Context can still be collected; get may then return null, and that null is
   * passed to the client unchanged.
   */
  private WeakReference<Context> contextRef = new WeakReference<>(null);

  public static void initialize() {
    if (initStarted.get()) return;

    initStarted.compareAndSet(false, true);
    // Reading this field makes sure NetworkConfig is initialized
    int changedType = NetworkConfig.FLAG_NONE;
    RemoteConfigSys.getInstance().registerListeners(new String[]{"laz_h5_okhttp_config"},
            new NetworkConfigUpdater());
    // Client setup runs off the calling thread; any Throwable is caught and handed to c_2.k, so it
    // never escapes the pool task.
    TaskExecutor.executeOnPool((byte) 1, new Runnable() {
      @Override
      public void run() {
        try {
          // 提前初始化OkhttpClient
          LazadaRequest.initSharedClient();
        } catch (Throwable e) {
          c_2.k("LazadaRequest", a_2.a("init ").append(e.getMessage()).toString());
        }
      }
    });
  }

  /**
   * Per-host SSL decision state. UNKNOWN and CANCEL both lead to a fresh prompt, REQUESTING means
   * a prompt is open, and GRANT lets later errors continue without asking.
   */
  private enum SSLErrorStatus {
    UNKNOWN,
    REQUESTING,
    GRANT,
    CANCEL
  }

  private static volatile LazadaNetwork instance = null;

  /**
   * Keyed by host as returned by Uri.getHost; writes happen under the LazadaNetwork class lock.
   */
  private final HashMap<String, SSLErrorStatus> sslErrorStatuses = new HashMap<>();
  /**
   * Callbacks waiting on an open prompt for a host; the entry is set to null once the decision has
   * been delivered.
   */
  private final HashMap<String, ArrayList<SslDecisionCallback>> pendingSslCallbacks = new HashMap<>();
  private final boolean securityHeaderEnabled;

  public static LazadaNetwork getInstance() {
    if (null == instance) {
      synchronized (LazadaNetwork.class) {
        if (null == instance) {
          instance = new LazadaNetwork();
        }
      }
    }

    return instance;
  }

  private LazadaNetwork() {
    super();
    String[] patterns = {"laz_performace_config", "add_security_header"};
    IRocketConfig c = RocketContainer.getInstance().getRocketConfig();
    // True when no config is available; otherwise the result of the config's matchesUrls for the
    // two pattern keys decides, and a copy of the array is passed.
    securityHeaderEnabled = null == c || c.matchesUrls(Arrays.copyOf(patterns, patterns.length), true);
  }

  @Override
  public int getNetworkType() {
    return 4;
  }

  @Override
  public String getVersion() {
    return "1.0";
  }

  @Override
  public final IRequest formatRequest(EventHandler eventHandler, String urlStr, String method, boolean isPrefetch, Map<String, String> headers, Map<String, String> ucHeader, Map<String, String> postData, Map<String, byte[]> postFile, long postDataCount, int methodIndex, int resourceType) {
    // Builds the request and binds it to the handler but does not send it; sendRequest sends it
    // later.
    LazadaRequest req = new LazadaRequest(eventHandler, urlStr, method, isPrefetch, headers, ucHeader, postData, postFile, postDataCount, methodIndex, resourceType);
    req.setRequestBodyHandle();
    eventHandler.setRequest(req);
    eventHandler.setResourceType(resourceType);
    return req;
  }

  @Override
  public final boolean sendRequest(IRequest req) {
    // Only requests built by this class can be sent; any other IRequest yields false.
    if (req instanceof LazadaRequest) {
      return ((LazadaRequest) req).send4();
    } else {
      return false;
    }
  }

  @Override
  public final boolean requestURL(EventHandler eventHandler, String url, String method, boolean isPrefetch, Map<String, String> headers, Map<String, String> ucHeader, Map<String, String> postData, Map<String, byte[]> postFile, long postDataCount, int methodIndex, int resourceType) {
    // Same setup as formatRequest, except the resource type is not set on the handler and the
    // request is sent at once.
    LazadaRequest req = new LazadaRequest(eventHandler, url, method, isPrefetch, headers, ucHeader, postData, postFile, postDataCount, methodIndex, resourceType);
    req.setRequestBodyHandle();
    eventHandler.setRequest(req);
    return req.send4();
  }

  @Override
  public final void cancelPrefetchLoad() {
  }

  @Override
  public final void clearUserSslPrefTable() {
  }

  public final boolean isSecurityHeaderEnabled() {
    return securityHeaderEnabled;
  }

  public void setContext(Context context) {
    this.contextRef = new WeakReference<>(context);
  }

  public final boolean handleSslError(final String url, android.net.http.SslError error, final SslDecisionCallback callback) {
    if (TextUtils.isEmpty(url))
      return false;

    try {
      final String host = Uri.parse(url).getHost();
      // A host never seen before counts as UNKNOWN and goes to the default branch.
      SSLErrorStatus status = SSLErrorStatus.UNKNOWN;
      if (sslErrorStatuses.containsKey(host))
        status = sslErrorStatuses.get(host);

      if (status != null) {
        switch (status) {
          case GRANT:
            ((RetryCallback) callback).onContinue();
            return true;
          // A prompt is already open, so this callback joins its queue. If the queue is already
          // null, the decision has just landed, and the stored status answers the callback
          // directly.
          case REQUESTING:
            synchronized (LazadaNetwork.class) {
              ArrayList<SslDecisionCallback> pending = pendingSslCallbacks.get(host);
              if (pending != null) {
                pending.add(callback);
                return true;
              }
            }

            SSLErrorStatus errorStatus = sslErrorStatuses.get(host);
            if (SSLErrorStatus.GRANT == errorStatus)
              ((RetryCallback) callback).onContinue();
            else
              ((RetryCallback) callback).onCancel();
            return true;
          // UNKNOWN or CANCEL: mark the host REQUESTING and queue this callback before asking, so
          // concurrent errors for the same host wait instead of prompting again.
          default:
            synchronized (LazadaNetwork.class) {
              sslErrorStatuses.put(host, SSLErrorStatus.REQUESTING);
              ArrayList<SslDecisionCallback> pending = new ArrayList<>();
              pending.add(callback);
              pendingSslCallbacks.put(host, pending);
            }

            Context context = contextRef.get();
            SslDecisionCallback decision = new SslDecisionCallback() {
              @Override
              public void onCancel() {
                updateSslStatus(LazadaNetwork.this, host, SSLErrorStatus.CANCEL);
              }

              @Override
              public void onContinue() {
                updateSslStatus(LazadaNetwork.this, host, SSLErrorStatus.GRANT);
              }
            };
            IRocketClient client = RocketContainer.getInstance().getRocketClient();
            boolean handled = (null == client) ? false : client.handleSslError(context, error, decision, url);
            // No client, or the client declined: clear the host so the next error prompts again,
            // drop the caller's own callback (the false return answers it) and cancel the others.
            if (!handled) {
              ArrayList<SslDecisionCallback> queued = null;
              synchronized (LazadaNetwork.class) {
                if (SSLErrorStatus.REQUESTING == sslErrorStatuses.get(host)) {
                  sslErrorStatuses.remove(host);
                  queued = pendingSslCallbacks.remove(host);
                }
              }
              if (null != queued) {
                queued.remove(callback);
                for (SslDecisionCallback queuedCallback : queued)
                  queuedCallback.onCancel();
              }
            }
            return handled;
        }
      }
    } catch (Exception e) {
    }

    // An empty url, a null status or any exception ends here with false.
    return false;
  }

  /**
   * Called from the decision callback with a host as url. For example, a GRANT for host h stores
   * GRANT, takes h's queue of three callbacks and calls onContinue on each of them outside the
   * lock.
   */
  static void updateSslStatus(LazadaNetwork network, String url, SSLErrorStatus status) {
    if (TextUtils.isEmpty(url))
      return;

    ArrayList<SslDecisionCallback> pending;
    synchronized (LazadaNetwork.class) {
      network.sslErrorStatuses.put(url, status);
      pending = network.pendingSslCallbacks.get(url);
      // The entry is set to null rather than removed, so a REQUESTING caller that finds it falls
      // back to the stored status.
      network.pendingSslCallbacks.put(url, null);
    }

    if (null != pending) {
      for (SslDecisionCallback callback : pending) {
        if (status == SSLErrorStatus.GRANT)
          callback.onContinue();
        else
          callback.onCancel();
      }

    }
  }
}
