/*
 * Caches the logged-in user's cart response in memory and in shared preferences, and sends cart
 * queries and cart updates through a listener that feeds that cache. Query and update calls wrap
 * the caller's listener in CacheUltronRemoteListener, which stores page-one responses, releases
 * the request lock and, for async actions, hands results to a shared request pool and dispatches a
 * cart update event. A persisted copy is only returned while the stored app version, language,
 * country and user id match the current ones. A receiver registered in the static initializer
 * clears the cache on sign-out and starts silent background refreshes on sign-in or on a
 * force-refresh broadcast.
 */
package com.alvavia.android.trade.shopping.structure;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.taobao.windvane.jsbridge.api.e_2;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.dingtalk.anrcanary.base.utils.AppUtils;
import com.alibaba.android.ultron.network.AbsUltronRemoteListener;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ali.ha.fulltrace.UtTrackHelper;
import com.alvavia.android.compat.utils.MrvLogger;
import com.alvavia.android.trade.core.ultron.AriseTradeAction;
import com.alvavia.android.trade.shopping.contract.CartUpdateManager;
import com.alvavia.android.trade.shopping.contract.multiplerequest.CartRequestInfo;
import com.alvavia.android.trade.shopping.contract.multiplerequest.MultipleRequestPool;
import com.alvavia.android.trade.shopping.ultron.CartUltronService;
import com.zalnotra.android.chameleon.Chameleon;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.compat.network.LazAbsRemoteListener;
import com.zalnotra.android.compat.network.LazMtopClient;
import com.zalnotra.android.compat.network.LazMtopRequest;
import com.zalnotra.android.component.retry.NetworkChangeReceiver;
import com.zalnotra.android.i18n.I18NMgt;
import com.zalnotra.android.provider.login.LazAccountProvider;
import com.zalnotra.android.provider.login.LoginHelper;
import com.zalnotra.android.trade.kit.core.LazTradeEngine;
import com.zalnotra.android.trade.kit.core.contract.AbsLazTradeContract;
import com.zalnotra.android.trade.kit.core.dinamic.engine.DinamicTradeEngine;
import com.zalnotra.android.utils.SafeJsonUtil;
import com.zalnotra.android.utils.SharedPrefUtil;
import com.zaldelio.android.R;
import com.zaldelio.android.silkroad.foundation.protocol.trade.CartSimpleData;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * 购物车数据管理
 */
public class CartRepo {

    private static JSONObject cartCache = null; // 购物车缓存
    /**
     * Persisted copy of the cart, kept under five keys (data, version, language, country, user id)
     * that setCartData writes together and getCartData and clearCartCache remove together.
     */
    private static SharedPrefUtil cacheStore = new SharedPrefUtil(LazGlobal.application, "arise_cart_bussiness");
    // 记录是否有有效的购物车预取缓存
    public static AtomicBoolean cartCacheValid = new AtomicBoolean(false);
    /**
     * Request lock: 0 means free, 1 and 2 are the two holder types granted by
     * tryAcquireRequestLock; the listener callbacks, the pool finish and sign-out set it back to
     * 0.
     */
    private static AtomicInteger requestLock = new AtomicInteger(0);

    /**
     * Filled from data.root_0.fields.queryParamCache of every successful response, and set to null
     * when a response lacks that path, so later queries then stop merging cached keys.
     */
    private static JSONObject queryParamCache; // 记录购物车查询参数缓存
    /**
     * Created lazily by requestCartWithPool and set to null when the pool finishes, so each batch
     * of async updates starts with a fresh pool.
     */
    private static MultipleRequestPool requestPool;

    // 清空请求池
    static void clearRequestPool() {
        requestPool = null;
    }

    /**
     * Wraps a caller's listener so each response also updates the cache and the lock; requests
     * without an asyncAction are completed directly, those with one are completed through the
     * request pool.
     */
    public static class CacheUltronRemoteListener extends AbsUltronRemoteListener {

        public CartRequestInfo cartRequestInfo;

        public CacheUltronRemoteListener(CartRequestInfo cartRequestInfo) {
            this.cartRequestInfo = cartRequestInfo;
        }

        /** The pool's completion callback for the listener: see onAsyncRequestPoolFinish. */
        static void handleAsyncFinish(CacheUltronRemoteListener listener, CartRequestInfo latestCartRequestInfo) {
            listener.onAsyncRequestPoolFinish(latestCartRequestInfo);
        }

        /**
         * Delivers the pool's chosen request to its business listener as a success, using its
         * stored responseData, which is set only on the success path. The finally block clears the
         * pool and frees the lock even when the listener throws.
         */
        private void onAsyncRequestPoolFinish(CartRequestInfo latestCartRequestInfo) {
            try {
                if (latestCartRequestInfo != null && latestCartRequestInfo.businessListener != null) {
                    latestCartRequestInfo.businessListener.onResultSuccess(latestCartRequestInfo.responseData);
                }
            } catch (Throwable t) {
                MrvLogger.reportException("cart", "CacheUltronRemoteListener.onAsyncRequestPoolFinish", t);
            } finally {
                clearRequestPool();
                requestLock.set(0); // 请求结束，释放锁
            }
            MrvLogger.logDebug("cart", "onAsyncRequestPoolFinish update 0");
        }

        /**
         * Forwards the error and dismisses loading before any lock or pool handling, so a throwing
         * listener still reaches the finally block.
         */
        @Override
        public void onResultError(MtopResponse mtopResponse, String s) {
            try {
                if (cartRequestInfo.businessListener != null) {
                    cartRequestInfo.businessListener.onResultError(mtopResponse, s);
                }
                if (cartRequestInfo.lazTradeContract != null) {
                    cartRequestInfo.lazTradeContract.dismissLoading();
                }
            } catch (Throwable e) {
                MrvLogger.reportException("cart", "CacheUltronRemoteListener.onResultError", e);
            } finally {
                // For an async action the response is kept on the request and completion is left
                // to the pool, which later releases the lock; a plain query releases it here.
                if (cartRequestInfo.asyncAction != null) {
                    if (requestPool != null) {
                        cartRequestInfo.mtopResponse = mtopResponse;
                        requestPool.callbackWithLatestResponse((cartRequestInfo) -> {
                            onAsyncRequestPoolFinish(cartRequestInfo);
                        });
                    }
                } else {
                    requestLock.set(0); // 请求结束，释放锁
                    MrvLogger.logDebug("cart", "onResultError update 0");
                }
            }

            // Runs after the finally block; it dereferences mtopResponse for logging, so a null
            // response would throw at this point.
            Object isSecondaryPageObject = cartRequestInfo.lazTradeEngine.getStashedObject(Boolean.class, "isSecondaryPage");
            MrvLogger.logDebug("cart", UtTrackHelper.startBuilder("CacheUltronRemoteListener onResultError action: ").append(cartRequestInfo.asyncAction).append(" isSecondaryPage: ").append(isSecondaryPageObject).append("errorCode: ").append(mtopResponse.getRetCode()).append("errorMsg: ").append(mtopResponse.getRetMsg()).toString());
        }

        @Override
        public void onResultSuccess(JSONObject responseData) {
            // 记录购物车请求参数
            String[] queryParamCacheKeys = new String[] {"data", "root_0", "fields", "queryParamCache"};
            queryParamCache = SafeJsonUtil.getValue(responseData, JSONObject.class, queryParamCacheKeys);

            // 这里同步设置缓存
            if (cartRequestInfo.asyncAction == null && responseData != null) {
                JSONObject lifecycleObject = responseData.getJSONObject("lifecycle");
                // 分页非第一页不更新缓存
                Integer pageNum = lifecycleObject == null ? null : lifecycleObject.getInteger("pageNum");
                if (pageNum == null || pageNum == 1) {
                    // The response is serialized and parsed again so the cache holds a separate
                    // object from the one passed to the business listener below.
                    CartRepo.setCartData(JSON.parseObject(responseData.toJSONString()));
                }
            }

            // 停止loading动画
            if (cartRequestInfo.lazTradeContract != null) {
                cartRequestInfo.lazTradeContract.dismissLoading();
            }

            // Synchronous query: the lock is freed in finally, so a listener exception is reported
            // and the lock still returns to 0.
            if (cartRequestInfo.asyncAction == null) {
                try {
                    if (cartRequestInfo.businessListener != null) {
                        cartRequestInfo.businessListener.onResultSuccess(responseData);
                    }
                } catch (Throwable e) {
                    MrvLogger.reportException("cart", "CacheUltronRemoteListener.onResultSuccess", e);
                } finally {
                    requestLock.set(0); // 请求结束，释放锁
                }
                MrvLogger.logDebug("cart", "onResultSuccess update 0");
            } else if (requestPool != null) {
                // 异步请求的结果交给请求池回调
                cartRequestInfo.responseData = responseData;
                // The lambda parameter shadows the field, so the pool decides which request's data
                // is delivered, not this listener.
                requestPool.callbackWithLatestResponse((cartRequestInfo) -> {
                    onAsyncRequestPoolFinish(cartRequestInfo);
                });
            }

            if (cartRequestInfo.asyncAction != null) {
                String bizEntrance = "cart";
                String isChoice = cartRequestInfo.lazTradeEngine.getStashedObject(String.class, "isChoice");
                // && binds tighter than ||, so the lookup only runs when isChoice is "true".
                // isChoice not "true" keeps "cart". With isChoice "true", a stashed null or empty
                // bizEntrance becomes "choice"; a stashed non-empty value such as "cart" is kept.
                if ("true".equals(isChoice) && (bizEntrance = cartRequestInfo.lazTradeEngine.getStashedObject(String.class, "bizEntrance")) == null || TextUtils.isEmpty(bizEntrance)) {
                    bizEntrance = "choice";
                }
                JSONObject extraObject = new JSONObject();

                // CHECK_CHANGED_ITEM never carries consignment_updated, and other actions carry it
                // only for the "cart" entrance, as true exactly when the response string is
                // "true".
                if(cartRequestInfo.asyncAction != AriseTradeAction.CHECK_CHANGED_ITEM ) {
                    if (TextUtils.equals(bizEntrance, "cart")) {
                        String[] consignmentUpdatedKeys = new String[] {"data", "root_0", "fields", "extendInfos", "consignment_updated"};
                        String consignmentUpdated = SafeJsonUtil.getValue(responseData, String.class, consignmentUpdatedKeys);
                        extraObject.put("consignment_updated", TextUtils.equals("true", consignmentUpdated));
                    }
                }
                //添加二级页面的标记
                extraObject.put("isSecondaryPage", cartRequestInfo.lazTradeEngine.getStashedObject(Boolean.class, "isSecondaryPage"));
                // Listeners receive the entrance, the action's desc and the extra flags;
                // isSecondaryPage may be null when it was never stashed on the engine.
                CartUpdateManager.dispatchCartUpdate(bizEntrance, cartRequestInfo.asyncAction.desc, extraObject);
            }

            Object isSecondaryPageObject = cartRequestInfo.lazTradeEngine.getStashedObject(Boolean.class, "isSecondaryPage");
            MrvLogger.logDebug("cart", UtTrackHelper.startBuilder("CacheUltronRemoteListener onResultSuccess action: ").append(cartRequestInfo.asyncAction).append(" isSecondaryPage: ").append(isSecondaryPageObject).toString());
        }

        /**
         * Counts successful responses per page. Only a DinamicTradeEngine with a non-null
         * Chameleon is counted; a missing or non-Integer value starts at 0, so a stored 3 becomes
         * 4 and is written to both the mutable data and the engine stash.
         */
        private void updateRequestCount() {
            LazTradeEngine lazTradeEngine = cartRequestInfo.lazTradeEngine;
            if (lazTradeEngine instanceof DinamicTradeEngine) {
                DinamicTradeEngine dinamicTradeEngine = (DinamicTradeEngine) lazTradeEngine;
                final Chameleon chameleon =  dinamicTradeEngine.getChameleon();
                if (chameleon != null) {
                    Object currentCountObject = chameleon.getMutableDataByKey("cart_request_count");
                    int currentCount = currentCountObject instanceof Integer ? (Integer) currentCountObject : 0;
                    currentCount = currentCount + 1;
                    Map updateKv = new HashMap<>();
                    updateKv.put("cart_request_count", currentCount);
                    chameleon.updateMutableData(null, updateKv);
                    cartRequestInfo.lazTradeEngine.stashObject(currentCount, "cart_request_count");
                    MrvLogger.logDebug("cart", "updateRequestCount " + currentCount);
                }
            }
        }

        /**
         * The count is bumped before the business listener's onSuccess and before the base class
         * handling runs.
         */
        @Override
        public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
            updateRequestCount();
            if (cartRequestInfo.businessListener != null) {
                cartRequestInfo.businessListener.onSuccess(i, mtopResponse, baseOutDo, o);
            }
            super.onSuccess(i, mtopResponse, baseOutDo, o);
        }
    }

    /**
     * Builds the body for the silent mtop query. Cached query keys are put after the fixed
     * entries, so a cached key with the same name overrides them. bizParams is sent as a JSON
     * string next to ultronVersion.
     */
    public static JSONObject buildQueryParams(String loadType) {
        JSONObject queryParams = new JSONObject();
        JSONObject bizParams = e_2.b("currentBuCode", "default", "fromPage", "homePage");
        bizParams.put("fromComponent", "mainTab");
        // "preload" adds preload=true and "refreshBeforeReturn" adds loadType; any other value,
        // including null, adds neither.
        if (TextUtils.equals(loadType, "preload")) {
            bizParams.put("preload", true);
        } else if (TextUtils.equals(loadType, "refreshBeforeReturn")) {
            bizParams.put("loadType", "refreshBeforeReturn");
        }
        if (queryParamCache != null) {
            Set<String> queryParamCacheKeys = queryParamCache.keySet();
            for (String key : queryParamCacheKeys) {
                bizParams.put(key, queryParamCache.get(key));
            }
        }
        queryParams.put("bizParams", bizParams.toJSONString());
        queryParams.put("ultronVersion", "4.1");
        return queryParams;
    }

    /**
     * The caller's listener is reached only through CacheUltronRemoteListener, so every query
     * response also goes through the cache and lock handling above.
     */
    public static void sendCartQuery(LazTradeEngine tradeEngine, Bundle params, AbsUltronRemoteListener listener) {
        CartUltronService cartUltronService = tradeEngine.getUltron(CartUltronService.class);
        CartRequestInfo cartRequestInfo = new CartRequestInfo(tradeEngine, listener);
        params = handleAppendQueryParamCache(params);
        cartUltronService.queryCart(params, new CacheUltronRemoteListener(cartRequestInfo));
    }

    /**
     * Returns a copy of params whose bizParams JSON string includes the cached query keys as
     * strings; the caller's Bundle is never modified. Null params, a null cache or an empty
     * bizParams return the input unchanged, and a parse failure is reported and also returns the
     * input, because params is reassigned only after the merge succeeds.
     */
    private static Bundle handleAppendQueryParamCache(Bundle params) {
        if (params != null && queryParamCache != null) {
            String bizParamsKey = "bizParams";
            String bizParamsString = params.getString(bizParamsKey);
            if (!TextUtils.isEmpty(bizParamsString)) {
                try {
                    Bundle cacheQueryParams = new Bundle();
                    cacheQueryParams.putAll(params);
                    JSONObject bizParamsObject = JSON.parseObject(bizParamsString);
                    Set<String> queryParamCacheKeys = queryParamCache.keySet();
                    for (String key : queryParamCacheKeys) {
                        bizParamsObject.put(key, queryParamCache.getString(key));
                    }
                    cacheQueryParams.putString(bizParamsKey, bizParamsObject.toJSONString());
                    params = cacheQueryParams;
                } catch (Throwable t) {
                    MrvLogger.reportException("cart", "CartRepo.handleAppendQueryParamCache", t);
                }
            }
        }
        return params;
    }

    // 获取购物车数量
    public static CartSimpleData getCartSimpleData() {
        CartSimpleData cartSimpleData = null;
        JSONObject cartData = getCartData();
        if (cartData == null) {
            return cartSimpleData;
        }

        JSONObject data = cartData.getJSONObject("data");

        if (data == null) {
            return cartSimpleData;
        }

        cartSimpleData = new CartSimpleData();

        // Every component is visited; if more than one is tagged root, the last one iterated sets
        // the fields.
        for(String key : data.keySet()) {
            Object value = data.get(key);
            if (value instanceof JSONObject) {
                JSONObject component = (JSONObject)value;
                if (component.containsKey("tag")) {
                    String tag = component.getString("tag");
                    if (TextUtils.equals(tag, "root")) {
                        String[] countKeys = new String[]{"fields", "count"};
                        // A root component without fields.count gives a count of 0.
                        Integer countObject = SafeJsonUtil.getValue(component, Integer.class, countKeys);
                        int count = countObject != null ? countObject : 0;
                        String[] cartFreeShippingKeys = new String[]{"fields", "extendInfos", "freeshipping"};
                        String cartFreeShipping = SafeJsonUtil.getValue(component, String.class, cartFreeShippingKeys);

                        String[] dbmFSPStatusKeys = new String[]{"fields", "extendInfos", "dbmFSPStatus"};
                        String dbmFSPStatus = SafeJsonUtil.getValue(component, String.class, dbmFSPStatusKeys);

                        String[] dbmFSPThresholdKeys = new String[]{"fields", "extendInfos", "dbmFSPThreshold"};
                        String dbmFSPThreshold = SafeJsonUtil.getValue(component, String.class, dbmFSPThresholdKeys);

                        String[] dbmFSPThresholdDeficitKeys = new String[]{"fields", "extendInfos", "dbmFSPThresholdDeficit"};
                        String dbmFSPThresholdDeficit = SafeJsonUtil.getValue(component, String.class, dbmFSPThresholdDeficitKeys);

                        String[] dbmShippingFeeDiscountKeys = new String[]{"fields", "extendInfos", "dbmShippingFeeDiscount"};
                        String dbmShippingFeeDiscount = SafeJsonUtil.getValue(component, String.class, dbmShippingFeeDiscountKeys);

                        // The free-shipping text comes from app resources, not from the response.
                        String cartFreeShippingText = LazGlobal.application.getResources().getString(R.string.mrv_trade_cart_freeshipping_text);
                        cartSimpleData.cartCount = count;
                        cartSimpleData.cartFreeShipping = cartFreeShipping;
                        cartSimpleData.cartFreeShippingText = cartFreeShippingText;
                        
                        // dbmFSP相关字段
                        cartSimpleData.dbmFSPStatus = dbmFSPStatus;
                        cartSimpleData.dbmFSPThreshold = dbmFSPThreshold;
                        cartSimpleData.dbmFSPThresholdDeficit = dbmFSPThresholdDeficit;
                        cartSimpleData.dbmShippingFeeDiscount = dbmShippingFeeDiscount;
                    } else if (TextUtils.equals(tag, "orderTotal")) {
                        String[] cartSelectedSkuCountKeys = new String[]{"fields", "buryingPoint", "selectedSkuCount"};
                        String cartSelectedSkuCount = SafeJsonUtil.getValue(component, String.class, cartSelectedSkuCountKeys);
                        cartSimpleData.cartSelectedSkuCount = cartSelectedSkuCount;
                    }
                    MrvLogger.logDebug("cart", "getCartSimpleData: " + cartSimpleData);
                }
            }
        }
        return cartSimpleData;
    }

    /**
     * Type 1 is granted only when the lock is 0; type 2 is granted when it is 0 or 2 but refused
     * while type 1 holds it. For example, with lock 2, a type 1 call returns false and a type 2
     * call returns true. Synchronized so the check and the set cannot interleave between callers.
     */
    public synchronized static boolean tryAcquireRequestLock(int type) {
        if (type == 1 && requestLock.get() == 0 || type == 2 && requestLock.get() != 1) {
            if (type == 1) {
                requestLock.set(1);
                MrvLogger.logDebug("cart", "isValidRequestLock update 1");
            } else {
                requestLock.set(2);
                MrvLogger.logDebug("cart", "isValidRequestLock update 2");
            }
            return true;
        } else {
            MrvLogger.logDebug("cart", "isValidRequestLock original " + requestLock);
            return false;
        }
    }



    /**
     * Memory first, then the persisted copy. Returns null when logged out, without clearing
     * anything, and null when the stored data is empty or any of version, language, country or
     * user id differs from the current value; in that case all five keys are removed.
     */
    public synchronized static JSONObject getCartData() {
        if (!LoginHelper.isLoggedIn()) {
            return null;
        }
        if (cartCache != null) {
            MrvLogger.logDebug("cart", "handleCartCacheRenderData getCartData memory");
            return cartCache;
        }
        String cartData = cacheStore.getString("cart_preload_data");
        String version = cacheStore.getString("cart_preload_version");
        String language = cacheStore.getString("cart_preload_language");
        String country = cacheStore.getString("cart_preload_country");
        String userId =  cacheStore.getString("cart_preload_user_id");

        String currentVersion = AppUtils.getAppVersionName(LazGlobal.application);
        String currentLanguage = I18NMgt.getInstance(LazGlobal.application).getENVLanguage().getCode();
        String currentCountry = I18NMgt.getInstance(LazGlobal.application).getENVCountry().getCode();
        String currentUserId = LazAccountProvider.getInstance().getEncryptUserId();
        MrvLogger.logDebug("cart", "handleCartCacheRenderData getCartData version: " + version + " currentVersion: " + currentVersion + " language: " + language + " currentLanguage: " + currentLanguage + " country: " + country + " currentCountry: " + currentCountry +" userId: " + userId + " currentUserId: " + currentUserId);

        if (TextUtils.isEmpty(cartData) || !TextUtils.equals(version, currentVersion) || !TextUtils.equals(language, currentLanguage) || !TextUtils.equals(country, currentCountry) || !TextUtils.equals(userId, currentUserId)) {
            cacheStore.remove("cart_preload_data");
            cacheStore.remove("cart_preload_version");
            cacheStore.remove("cart_preload_language");
            cacheStore.remove("cart_preload_country");
            cacheStore.remove("cart_preload_user_id");
            return null;
        }
        // A parse failure is reported and leaves cartCache null, so null is returned. Loading from
        // disk does not set cartCacheValid.
        try {
            JSONObject cartDataObject = JSON.parseObject(cartData);
            if (null != cartDataObject) {
                cartCache = cartDataObject;
                MrvLogger.logDebug("cart", "handleCartCacheRenderData getCartData version: " + version + " length: " + cartData.length());
            }
        } catch (Throwable t) {
            MrvLogger.reportException("cart", "CartRepo.getCartData", t);
        }
        return cartCache;
    }

    /**
     * Clears memory, the valid flag and all five keys, then broadcasts CartCacheDataUpdate so
     * receivers can drop cached cart UI.
     */
    public synchronized static void clearCartCache() {
        MrvLogger.logDebug("cart", "handleCartCacheRenderData resetCacheData");
        cartCache = null;
        cartCacheValid.set(false);
        cacheStore.remove("cart_preload_data");
        cacheStore.remove("cart_preload_version");
        cacheStore.remove("cart_preload_language");
        cacheStore.remove("cart_preload_country");
        cacheStore.remove("cart_preload_user_id");
        final Intent intent = new Intent("CartCacheDataUpdate");
        LocalBroadcastManager.getInstance(LazGlobal.application).sendBroadcast(intent);
    }



    /**
     * Fires a POST cart query with no UI. It returns early without network or login. The try only
     * covers building and starting the request, not the later callbacks.
     */
    public static void refreshCartSilently(final String loadType, final Boolean isSecondaryPage) {
        try {
            MrvLogger.logDebug("cart", "silentRequestCartData");
            new NetworkChangeReceiver();
            if (!NetworkChangeReceiver.isNetworkAvailable(LazGlobal.application)) {
                return;
            }
            if (!LoginHelper.isLoggedIn()) {
                return;
            }
            String apiName = "mtop.lazada.carts.ultron.query.arise";
            String apiVersion = "1.0";
            JSONObject params = buildQueryParams(loadType);
            LazMtopRequest request = new LazMtopRequest(apiName, apiVersion);
            request.setRequestParams(params);
            request.httpMethod = MethodEnum.POST;
            LazMtopClient client = new LazMtopClient(request, new LazAbsRemoteListener() {
                @Override
                public void onResultError(MtopResponse mtopResponse, String errorMsg) {
                    MrvLogger.logDebug("cart", UtTrackHelper.startBuilder("silentRequestCartData onResultError errorCode: ").append(mtopResponse.getRetCode()).append(" errorMsg: ").append(mtopResponse.getRetMsg()).toString());
                }

                @Override
                public void onResultSuccess(JSONObject result) {
                    MrvLogger.logDebug("cart", UtTrackHelper.startBuilder("silentRequestCartData onResultSuccess ").append(result != null).toString());
                    // "preload" only fills an empty cache. "refreshBeforeReturn" overwrites the
                    // cache and broadcasts a parsed copy of the result. Other load types cache
                    // nothing.
                    if (TextUtils.equals(loadType, "preload")) {
                        setPreloadCartData(result);
                    } else if (TextUtils.equals(loadType, "refreshBeforeReturn")) {
                        setCartData(result);
                        JSONObject cacheData = JSON.parseObject(result.toJSONString());
                        Intent intent = new Intent("laz_cart_background_fresh_before_return");
                        intent.putExtra("cacheData", cacheData); // 后台刷新购物车数据
                        // 此处添加一个标记 以区分是当前是否在二级页面
                        if (isSecondaryPage != null) {
                            intent.putExtra("isSecondaryPage", isSecondaryPage);
                        }
                        LocalBroadcastManager.getInstance(LazGlobal.application).sendBroadcast(intent);
                    }
                }
            });
            client.start();
        } catch (Exception e) {
            MrvLogger.reportException("cart", "CartRepo.silentRequestCartData", e);
        }
    }

    /**
     * Synchronized so pool creation and registration stay consistent across concurrent update
     * calls; the request is registered with the pool before it is sent, so its response can be
     * matched when it comes back.
     */
    public synchronized static void requestCartWithPool(CartRequestInfo cartRequestInfo) {
        if (requestPool == null) {
            requestPool = new MultipleRequestPool();
        }
        requestPool.updateRequest(cartRequestInfo);
        CartUltronService cartUltronService = cartRequestInfo.lazTradeEngine.getUltron(CartUltronService.class);
        cartUltronService.updateCartItem(cartRequestInfo.asyncAction, cartRequestInfo.triggerComponent, cartRequestInfo.params, new CacheUltronRemoteListener(cartRequestInfo));
    }


    // 必须先登录 才能购物车预取
    public synchronized static void setCartData(JSONObject toCacheData) {
        // Ignored when the data is null or the user is logged out. Memory and cartCacheValid
        // update even if the disk write is skipped below.
        if (toCacheData != null && LoginHelper.isLoggedIn()) {
            cartCache = toCacheData;
            cartCacheValid.set(true);
            String toSaveData = toCacheData.toJSONString();
            String currentVersion = AppUtils.getAppVersionName(LazGlobal.application);
            String currentLanguage = I18NMgt.getInstance(LazGlobal.application).getENVLanguage().getCode();
            String currentCountry = I18NMgt.getInstance(LazGlobal.application).getENVCountry().getCode();
            String currentUserId = LazAccountProvider.getInstance().getEncryptUserId();
            MrvLogger.logDebug("cart", "handleCartCacheRenderData setCartData currentVersion: " + currentVersion + " currentLanguage: " + currentLanguage + " currentCountry: " + currentCountry + " currentUserId: " + currentUserId);
            // The disk copy is written only with a non-empty version and user id, because
            // getCartData compares both on read. The update broadcast is sent only after this
            // write.
            if (!TextUtils.isEmpty(currentVersion) && !TextUtils.isEmpty(currentUserId)) {
                cacheStore.putString("cart_preload_data", toSaveData);
                cacheStore.putString("cart_preload_version", currentVersion);
                cacheStore.putString("cart_preload_language", currentLanguage);
                cacheStore.putString("cart_preload_country", currentCountry);
                cacheStore.putString("cart_preload_user_id", currentUserId);
                final Intent intent = new Intent("CartCacheDataUpdate");
                LocalBroadcastManager.getInstance(LazGlobal.application).sendBroadcast(intent);
                MrvLogger.logDebug("cart", "handleCartCacheRenderData setCartData version: " + currentVersion + " length: " + toSaveData.length());
            }
        }

    }

    /**
     * Only fills an empty memory cache, so a preload response never replaces data already written
     * by a live cart request; this check is not synchronized with setCartData.
     */
    public static void setPreloadCartData(JSONObject toCacheData) {
        if (cartCache == null) {
            setCartData(toCacheData);
        }
    }

    static {
        // Registered once when the class is first loaded; actions outside the filter fall through
        // to the plain return.
        BroadcastReceiver action = new BroadcastReceiver() {
            @Override
            public final void onReceive(Context context, Intent intent) {
                if ("com.zalnotra.android.auth.AUTH_SIGN_OUT".equals(intent.getAction())) {
                    // The lock is released before the cache is cleared, so a new user's preload is
                    // not refused by a request left over from the old session.
                    CartRepo.requestLock.set(0);//退出登录解锁预加载购物车的请求
                    CartRepo.clearCartCache();//注销后，购物车预取缓存清空
                } else if ("com.zalnotra.android.auth.AUTH_SUCCESS".equals(intent.getAction())) {//登录成功后预加载购物车接口
                    CartRepo.refreshCartSilently("preload", null);
                } else if ("laz_cart_force_fresh_when_return".equals(intent.getAction())) {
                    //添加isSecondaryPage字段区分是否处于二级页面
                    Bundle bundle = intent.getExtras();
                    Boolean isSecondaryPage = null;
                    //isSecondaryPage == true  表示当前处于二级页面
                    //isSecondaryPage == false 表示当前不处于二级页面
                    if (bundle != null && bundle.containsKey("isSecondaryPage")) {
                        // getBooleanExtra's default is only reached when the key holds a
                        // non-boolean value, since the key's presence was checked first.
                        isSecondaryPage = intent.getBooleanExtra("isSecondaryPage", false);
                    }
                    CartRepo.refreshCartSilently("refreshBeforeReturn", isSecondaryPage);
                } else {
                    return;
                }
            }
        };
        LocalBroadcastManager instance = LocalBroadcastManager.getInstance(LazGlobal.application);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.zalnotra.android.auth.AUTH_SIGN_OUT");
        filter.addAction("com.zalnotra.android.auth.AUTH_SUCCESS");
        filter.addAction("laz_cart_force_fresh_when_return");
        instance.registerReceiver(action, filter);
    }

}
