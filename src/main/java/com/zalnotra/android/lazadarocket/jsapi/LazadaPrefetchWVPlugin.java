/*
 * Answers a web page's "getPrefetchValue" call with a prefetch key found by the prefetch_id in the
 * JSON params. getPrefetch reports the page URL to the router record manager before and after the
 * lookup. It first asks PrefetchHelper for the key. When the remote config flag is on and that key
 * is empty, it falls back to resolving a cached URL and reading its wh_prefetch query parameter. A
 * non-empty key goes back as JSON under "prefetch_key" and an empty one as an error. Any throwable
 * answers with a bare error and builds a monitor record.
 */
package com.zalnotra.android.lazadarocket.jsapi;

import android.app.Activity;
import android.content.MutableContextWrapper;
import android.net.Uri;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.remoteconfig.RemoteConfigSys;
import com.zalnotra.android.rocket.monitor.RocketAllLinkNodeMonitor;
import com.zalnotra.android.rocket.monitor.RocketRouterRecordManager;
import com.zalnotra.nav.extra.PrefetchHelper;

import java.net.URLEncoder;
import java.util.HashMap;

public class LazadaPrefetchWVPlugin extends WVApiPlugin {

    private static final String ACION_GET_PREFETCH = "getPrefetchValue";
    private static final String PREFETCH_ID = "prefetch_id";
    private static final String PREFETCH_KEY = "prefetch_key";

    private void reportException(String bizType, String errorMessage){
        RocketAllLinkNodeMonitor.JSApiError jsApiError = new RocketAllLinkNodeMonitor.JSApiError("LAPrefetchWVPlugin", bizType, errorMessage);
        android.taobao.windvane.extra.uc.d_2.a(mWebView, jsApiError, jsApiError);
    }
    @Override
    protected boolean execute(String action, String params, WVCallBackContext wvCallBackContext) {
        if(this.mContext instanceof MutableContextWrapper && ((MutableContextWrapper)this.mContext).getBaseContext() instanceof Activity) {
            this.mContext = ((MutableContextWrapper)this.mContext).getBaseContext();
        }

        if (ACION_GET_PREFETCH.equals(action)){
            getPrefetch(params, wvCallBackContext);
            return true;
        }
        return false;
    }

    public void getPrefetch(String params, WVCallBackContext context){


        try{
            // Stays "unknown" when the callback or its web view is null, so the recorder gets a
            // label even without a page.
            String jsPage = "unknown";
            if(null != context && context.getWebview() != null){
                jsPage = context.getWebview().getUrl();
            }
            RocketRouterRecordManager.getInstance().onWebJsFinished(jsPage);
            // Malformed params throw here and land in the catch block, which answers with a bare
            // error.
            JSONObject function = JSON.parseObject(params);
            String prefetch_id = function.getString(PREFETCH_ID);
            String prefetchValue  = PrefetchHelper.getInstance().getKey(prefetch_id);
            // The flag is compared to the exact string "true" and defaults to "false". The
            // fallback runs only when the config opts in and the direct lookup came back empty.
            if("true".equals(RemoteConfigSys.getInstance().getString("laz_weex_push_method_config", "async_get_prefetch_key", "false"))&&TextUtils.isEmpty(prefetchValue)){
                String prefetchKey = PrefetchHelper.getInstance().getCachedUrl(prefetch_id);
                // The cached URL goes through a further lookup with an empty map. An empty result
                // skips the fallback, leaving prefetchValue empty.
                String url = com.taobao.weaver.prefetch.d_2.d().e(prefetchKey, new HashMap<>());
                if(!TextUtils.isEmpty(url)){
                    Uri uri = Uri.parse(url);
                    prefetchValue = uri.getQueryParameter("wh_prefetch");
                    if(!TextUtils.isEmpty(prefetchValue)){
                        // getQueryParameter returns a decoded value, so it is re-encoded here; for
                        // example "a b" becomes "a+b". Values from the direct lookup are not
                        // encoded.
                        prefetchValue = URLEncoder.encode(prefetchValue, "UTF-8");
                    }
                }
            }
            // Recorded whether or not a value was found, but skipped when an earlier step threw.
            RocketRouterRecordManager.getInstance().onPrefetch(jsPage);

            // For a value "abc", the page receives {"prefetch_key":"abc"}.
            if(!TextUtils.isEmpty(prefetchValue)){
                JSONObject jsonObject = new JSONObject();
                jsonObject.put(PREFETCH_KEY, prefetchValue);
                if(null != context){
                    context.success(jsonObject.toString());
                }
            }else{
                if(null != context){
                    context.error("prefetch_key is null");
                }
            }
        }catch (Throwable t){
            // getPrefetch is public, so context may be null; the exception is still reported in
            // that case.
            if(null != context){
                context.error();
            }
            reportException("getPrefetchValue", t.getMessage());
        }


    }

}
