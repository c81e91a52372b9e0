/*
 * Checks WindVane JS bridge calls for PopLayer web views. b returns true only for a web view that
 * is not destroyed and whose view carries the exact PopLayer tag string. a rejects a
 * service.method pair that appears in OrangeConfigManager's WindVane blacklist. Any error is
 * logged, after which b falls back to false and a to true.
 */
package com.zalnotra.android.poplayer;

import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.webview.IWVWebView;
import android.text.TextUtils;

import com.zalnotra.android.poplayer.info.OrangeConfigManager;
import com.zaldelio.android.R;

import java.util.List;

/**
 * jsbridge方法鉴权.
 */
final class WVJSAPIPageAuth
        extends android.taobao.windvane.jsbridge.f_2 {

    @Override
    protected final boolean b(final IWVWebView webView) {
        try {
            // A destroyed UC web view is rejected before its view is touched.
            if (webView instanceof WVUCWebView && ((WVUCWebView) webView).isDestroied()) {
                return false;
            }
            if (webView.getView() != null) {
                final Object poplayerViewTag = webView.getView().getTag(R.id.poplayer_view_id);
                // The tag must be the exact String "poplayer_view_tag"; a view with no tag or a
                // different tag gives false.
                return poplayerViewTag instanceof String
                        && !TextUtils.isEmpty((String) poplayerViewTag)
                        && poplayerViewTag.equals("poplayer_view_tag");
            }
        } catch (final Throwable t) {
            com.alibaba.poplayer.utils.MtopProvider.logException(false, "WVJsbridgeService.WVJSAPIPageAuth.needAuth.error.", t);
        }
        return false;
    }

    @Override
    public final boolean a(final String service, final String method) {
        try {
            final List<String> inValidWindVaneMethods = OrangeConfigManager.getInstance()
                    .getInValidWindvaneMethods();
            // An empty or absent blacklist, or a blank service or method, lets the call through.
            if (null == inValidWindVaneMethods || inValidWindVaneMethods.isEmpty()
                    || TextUtils.isEmpty(service) || TextUtils.isEmpty(method)) {
                return true;
            }
            // For example, service "svc" and method "run" give "svc.run", which must equal a
            // blacklist entry exactly, case included, to be blocked.
            final String serviceAndMethod = service + "." + method;
            for (final String invalidServiceAndMethod : inValidWindVaneMethods) {
                if (serviceAndMethod.equals(invalidServiceAndMethod)) {
                    return false;
                }
            }
        } catch (final Throwable t) {
            com.alibaba.poplayer.utils.MtopProvider.logException(false, "WVJsbridgeService.WVJSAPIPageAuth.apiAuthCheck.error.", t);
        }
        return true;
    }
}
