/*
 * Pairs data that native code produces per cache name with JS requests for it, using two static
 * maps shared by every module instance. Whichever of setData and getData arrives second completes
 * the exchange. The data value "ERROR" becomes an error result with null data. A single JS
 * callback, registered by setNativeMessageJSCallback, is kept alive to carry native events through
 * callWeexMessage, and clearNativeMessageJSCallback drops it. switchTab passes a tab name to
 * ShopEventBus. Each method hands its call to iSwitcher.b when ipChange is set and B.a returns
 * true.
 */
package com.zalnotra.android.weex;

import android.text.TextUtils;

import com.alibaba.aliweex.adapter.module.blur.d_2;
import com.android.alibaba.ip.B;
import com.zalnotra.shop.event.ShopEventBus;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.util.HashMap;
import java.util.Map;

public class LazadaShopStorageMoudle extends WXModule {
    /**
     * These keys and values build the maps passed to the JS callbacks, for example {result:
     * "success", data: "..."}.
     */
    private static final String RESULT = "result";
    private static final String DATA = "data";
    private static final String SUCCESS = "success";
    private static final String ERROR = "error";
    public static volatile com.android.alibaba.ip.runtime.a_2 ipChange;
    /**
     * Holds data that arrived before any JS request. getData reads entries with get, so each
     * getData answers again until remove is called.
     */
    private static final HashMap<String, String> weexData = new HashMap<>();
    /**
     * Holds at most one parked callback per cache name, because a second getData before the data
     * arrives replaces the first through put.
     */
    private static final HashMap<String, JSCallback> jsCallback = new HashMap<>();

    /**
     * 在tab模式下，存储tab模块的数据；若已有等待的回调则直接回传。
     */
    public static void setData(String cacheName, String data) {
        com.android.alibaba.ip.runtime.a_2 iSwitcher = com.zalnotra.android.weex.LazadaShopStorageMoudle.ipChange;
        if (iSwitcher == null || !B.a(iSwitcher, 13787)) {
            // An empty name or empty data is ignored, with nothing cached and no callback
            // answered.
            if (!TextUtils.isEmpty(cacheName) && !TextUtils.isEmpty(data)) {
                // The waiting callback is taken out of the map on use, so a later setData under
                // the same name is cached instead of answering it again.
                JSCallback callback = jsCallback.remove(cacheName);
                if (callback != null) {
                    // "ERROR" is a sentinel. For example, setData("x", "ERROR") with a callback
                    // waiting sends {result: "error", data: null}.
                    if (TextUtils.equals("ERROR", data)) {
                        data = null;
                        HashMap result = d_2.b(2, RESULT, ERROR);
                        result.put(DATA, data);
                        callback.invoke(result);
                    } else {
                        HashMap result = d_2.b(2, RESULT, SUCCESS);
                        result.put(DATA, data);
                        callback.invoke(result);
                    }
                } else {
                    // With no callback waiting, the data is stored, and a later setData for the
                    // same name overwrites it.
                    weexData.put(cacheName, data);
                }
            }
        } else {
            iSwitcher.b(13787, new Object[]{cacheName, data});
        }
    }

    /**
     * 单个weex模块获取模块缓存
     */
    @JSMethod(uiThread = true)
    public void getData(Map<String, Object> options, JSCallback callback) {
        com.android.alibaba.ip.runtime.a_2 iSwitcher = com.zalnotra.android.weex.LazadaShopStorageMoudle.ipChange;
        if (iSwitcher == null || !B.a(iSwitcher, 13789)) {
            // A missing or null option falls back to "", which fails the check below, so no
            // callback is answered or parked.
            String cacheName = getOption(options, "moduleCacheName", "");
            if (!TextUtils.isEmpty(cacheName) && callback != null) {
                String data = weexData.get(cacheName);
                if (!TextUtils.isEmpty(data)) {
                    // A cached "ERROR" gets the same error reply as in setData.
                    if (TextUtils.equals("ERROR", data)) {
                        data = null;
                        HashMap result = d_2.b(2, RESULT, ERROR);
                        result.put(DATA, data);
                        callback.invoke(result);
                    } else {
                        HashMap result = d_2.b(2, RESULT, SUCCESS);
                        result.put(DATA, data);
                        callback.invoke(result);
                    }
                } else {
                    // On a miss, the callback waits here until setData supplies data for this
                    // name.
                    jsCallback.put(cacheName, callback);
                }
            }
        } else {
            iSwitcher.b(13789, new Object[]{this, options, callback});
        }
    }

    /**
     * Only one message callback exists at a time; setNativeMessageJSCallback overwrites it and
     * clearNativeMessageJSCallback nulls it.
     */
    private static JSCallback messageJSCallBack = null;

    /**
     * 向weex发送原生消息，eventType - 事件名
     */
    public static void callWeexMessage(String eventType, Map<String, Object> eventData) {
        com.android.alibaba.ip.runtime.a_2 iSwitcher = com.zalnotra.android.weex.LazadaShopStorageMoudle.ipChange;
        if (iSwitcher == null || !B.a(iSwitcher, 13794)) {
            // With no registered callback, the event is dropped without notice.
            if (messageJSCallBack != null) {
                HashMap result = new HashMap(1);
                result.put("result", "success");
                result.put("eventType", eventType);
                result.put("eventData", eventData);
                // invokeAndKeepAlive leaves the callback usable, so the same JS function receives
                // every later event.
                messageJSCallBack.invokeAndKeepAlive(result);
            }
        } else {
            iSwitcher.b(13794, new Object[]{eventType, eventData});
        }
    }

    public static void clearNativeMessageJSCallback() {
        com.android.alibaba.ip.runtime.a_2 iSwitcher = com.zalnotra.android.weex.LazadaShopStorageMoudle.ipChange;
        if (iSwitcher == null || !B.a(iSwitcher, 13793)) {
            messageJSCallBack = null;
        } else {
            iSwitcher.b(13793, new Object[0]);
        }
    }

    /**
     * 从options中读取参数，缺省时返回默认值
     */
    private <T> T getOption(Map<String, Object> options, String key, T defValue) {
        com.android.alibaba.ip.runtime.a_2 iSwitcher = com.zalnotra.android.weex.LazadaShopStorageMoudle.ipChange;
        if (iSwitcher != null && B.a(iSwitcher, 13791)) {
            return (T) iSwitcher.b(13791, new Object[]{this, options, key, defValue});
        }
        // options must be non-null, because get is called on it directly.
        Object ret = options.get(key);
        if (ret == null) {
            return defValue;
        }
        // The cast is unchecked, so a value of the wrong type shows up only where the caller
        // assigns the result.
        return (T) ret;
    }

    public static void remove(String weexId) {
        com.android.alibaba.ip.runtime.a_2 iSwitcher = com.zalnotra.android.weex.LazadaShopStorageMoudle.ipChange;
        if (iSwitcher == null || !B.a(iSwitcher, 13788)) {
            // The weexId argument is used as the cache name in both maps. Removing a parked
            // callback means it is never answered.
            if (!TextUtils.isEmpty(weexId)) {
                weexData.remove(weexId);
                jsCallback.remove(weexId);
            }
        } else {
            iSwitcher.b(13788, new Object[]{weexId});
        }
    }

    @JSMethod(uiThread = true)
    public void setNativeMessageJSCallback(JSCallback callback) {
        com.android.alibaba.ip.runtime.a_2 iSwitcher = com.zalnotra.android.weex.LazadaShopStorageMoudle.ipChange;
        if (iSwitcher == null || !B.a(iSwitcher, 13792)) {
            // A null callback here has the same effect as clearNativeMessageJSCallback.
            messageJSCallBack = callback;
        } else {
            iSwitcher.b(13792, new Object[]{this, callback});
        }
    }

    @JSMethod(uiThread = true)
    public void switchTab(Map<String, Object> options, JSCallback callback) {
        com.android.alibaba.ip.runtime.a_2 iSwitcher = com.zalnotra.android.weex.LazadaShopStorageMoudle.ipChange;
        if (iSwitcher == null || !B.a(iSwitcher, 13790)) {
            String key = getOption(options, "tabName", "");
            // An empty or missing tabName skips ShopEventBus and, if a callback exists, answers
            // {result: "error", data: null}.
            if (!TextUtils.isEmpty(key)) {
                ShopEventBus.getInstance().switchTab(key);
                // The success reply is sent only after ShopEventBus.switchTab has returned.
                if (callback != null) {
                    HashMap result = new HashMap(1);
                    result.put("result", "success");
                    callback.invoke(result);
                }
            } else {
                if (callback != null) {
                    HashMap result = new HashMap(2);
                    result.put("result", "error");
                    result.put("data", null);
                    callback.invoke(result);
                }
            }
        } else {
            iSwitcher.b(13790, new Object[]{this, options, callback});
        }
    }

}
