/*
 * Keeps an in-memory wishlist status per SKU and lists of observers per scene, and sends the
 * wishlist item add/delete and content/shop follow requests. Item calls check their input, set the
 * cached status at once (1 for add, 0 for delete) and hand a WishlistItemTask to
 * LoginHelper.loginWithContext. That task later calls requestWishlistItem, which posts the request
 * with an AriseWishlistProviderClosure as listener. Follow calls take the same route through
 * WishlistFollowTask, requestFollowStatus and ContentWishlistListener, but do not touch the status
 * cache. Failures go through notifyFailed, which flips the cached value back, while the refresh
 * methods set statuses, notify matching observers and send local broadcasts.
 */
package com.zalnotra.android.provider.wishlist;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.login.user.activity.LoginLogger;
import com.alvavia.android.payment.utils.ScreenUtils2;
import com.zalnotra.android.chameleon.expression.ObservableListCallback;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.compat.network.LazMtopClient;
import com.zalnotra.android.compat.network.LazMtopRequest;
import com.zalnotra.android.design.toast.ToastBuilder;
import com.zalnotra.android.provider.login.LazAccountProvider;
import com.zalnotra.android.provider.login.LoginHelper;
import com.zalnotra.android.threadpool.TaskExecutor;
import com.zalnotra.core.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import mtopsdk.mtop.domain.MethodEnum;

public final class AriseWishlistManager{
    /**
     * Maps skuId to a status string; only setSkuStatus and notifyFailed write it, with "0" or "1",
     * and getSkuStatus turns it back into an int.
     */
    private static ConcurrentHashMap<String, String> skuStatusMap;
    public static final int defaultStatus = 0;

    static AriseBoardProvider boardProvider;

    /**
     * Upper bound on observers kept per scene, set to 20 in the static block; a value of 0 or less
     * turns trimming off in addObserver.
     */
    private static int maxObservers;
    /**
     * Maps scene name to its observers in the order they were added; the same skuId may be
     * registered more than once in a scene.
     */
    private static ConcurrentHashMap<String, List<WishlistChangeBean>> sceneObservers;

    /**
     * Both maps are cleared only when the config value equals "true"; otherwise cached statuses
     * and observers stay in place after logout.
     */
    public static void clearOnLogout() {
        if (android.taobao.windvane.util.ConfigHelper.isOrangeConfigEqual("mrv_wishlist_kv_config", "logout_clear_wishlist_provider_data", "true")) {
            skuStatusMap.clear();
            sceneObservers.clear();
        }
    }

    /**
     * requireContext means a context is required; with it true and a null context, or with an
     * empty itemId or skuId, nothing is cached and nothing is sent.
     */
    private static void sendItemRequest(final Context context, final WishlistResultCallback callback, String itemId, String skuId, String bizScene, String apiName, boolean requireContext) {
        if (TextUtils.isEmpty(itemId) || TextUtils.isEmpty(skuId) || (requireContext && context == null)) {
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.e("m", "invalid param when request wishlist");
            return;
        }
        // The status is cached before login and before the network call, so readers see the new
        // state at once; any apiName other than the delete API counts as an add and caches 1.
        // notifyFailed reverses it if the request fails.
        setSkuStatus(!"mtop.arise.wishlist.item.delete".equals(apiName) ? 1 : 0, skuId);
        // Login may complete later or not at all; the task re-checks login when it runs and
        // reports "login_cancel" through notifyFailed if the user is still logged out.
        new LoginHelper(context).loginWithContext(context, new WishlistItemTask(context, callback, itemId, skuId, apiName, bizScene, requireContext), true, LoginHelper.buildLoginUrl(bizScene));
    }

    public static void addItem(Context context, String itemId, String skuId, boolean requireContext, WishlistResultCallback callback, String bizScene) {
        sendItemRequest(context, callback, itemId, skuId, bizScene, "mtop.arise.wishlist.item.add", requireContext);
    }

    /**
     * Returns without a callback when requireContext is set and context is null, or when the map
     * is empty. A missing key becomes null, and sendItemRequest then rejects a missing itemId or
     * skuId. A value that is not a String throws ClassCastException at its cast.
     */
    public static void addItemFromMap(Context context, HashMap hashMap, boolean requireContext, WishlistResultCallback callback) {
        String itemId;
        String skuId;
        String bizScene;
        int size = hashMap.size();
        if (!requireContext || context != null) {
            if (size == 0) {
                return;
            }
        } else {
            return;
        }
        if (hashMap.containsKey("itemId")) {
            itemId = (String) hashMap.get("itemId");
        } else {
            itemId = null;
        }

        if (hashMap.containsKey("skuId")) {
            skuId = (String) hashMap.get("skuId");
        } else {
            skuId = null;
        }

        if (hashMap.containsKey("bizScene")) {
            bizScene = (String) hashMap.get("bizScene");
        } else {
            bizScene = null;
        }
        sendItemRequest(context, callback, itemId, skuId, bizScene, "mtop.arise.wishlist.item.add", requireContext);
    }

    public static void unfollowContent(Context context, String contentId, WishlistResultCallback callback) {
        requestFollow(context, callback, "CONTENT", contentId, "mtop.arise.wishlist.2f.unfollow");
    }

    public static void unfollowShop(Context context, String contentId, WishlistResultCallback callback) {
        requestFollow(context, callback, "SHOP", contentId, "mtop.arise.wishlist.shop.unfollow");
    }

    public static void deleteItem(Context context, String itemId, String skuId, boolean requireContext, WishlistResultCallback callback, String bizScene) {
        sendItemRequest(context, callback, itemId, skuId, bizScene, "mtop.arise.wishlist.item.delete", requireContext);
    }

    /**
     * Same checks and key extraction as addItemFromMap, but it sends the delete API, so
     * sendItemRequest caches status 0 for the SKU.
     */
    public static void deleteItemFromMap(Context context, HashMap hashMap, boolean requireContext, WishlistResultCallback callback) {
        String itemId;
        String skuId;
        String bizScene;
        int size = hashMap.size();
        if (!requireContext || context != null) {
            if (size == 0) {
                return;
            }
        } else {
            return;
        }
        if (hashMap.containsKey("itemId")) {
            itemId = (String) hashMap.get("itemId");
        } else {
            itemId = null;
        }

        if (hashMap.containsKey("skuId")) {
            skuId = (String) hashMap.get("skuId");
        } else {
            skuId = null;
        }

        if (hashMap.containsKey("bizScene")) {
            bizScene = (String) hashMap.get("bizScene");
        } else {
            bizScene = null;
        }
        sendItemRequest(context, callback, itemId, skuId, bizScene, "mtop.arise.wishlist.item.delete", requireContext);
    }

    public static void followContent(Context context, String contentId, WishlistResultCallback callback) {
        requestFollow(context, callback, "CONTENT", contentId, "mtop.arise.wishlist.2f.follow");
    }

    public static void followShop(Context context, String contentId, WishlistResultCallback callback) {
        requestFollow(context, callback, "SHOP", contentId, "mtop.arise.wishlist.shop.follow");
    }

    /**
     * Runs after the login step; if the user is still logged out it fails with "login_cancel",
     * using contentId as the key notifyFailed looks up in the SKU cache.
     */
    public static void requestFollowStatus(final Context context, final WishlistResultCallback callback,String type, String contentId, String apiName, String apiVersion) {
        if (!LoginHelper.isLoggedIn()) {
            notifyFailed(callback, "", "login_cancel", contentId);
            return;
        }

        LazMtopRequest request = new LazMtopRequest(apiName, apiVersion);
        JSONObject jsonObject = new JSONObject();
        boolean cancelWL = true;
        if ("CONTENT".equals(type)) {
            jsonObject.put("contentId", contentId);
            // For follow calls cancelWL is false and for unfollow calls it is true; any type other
            // than CONTENT or SHOP keeps cancelWL true and sends an empty body.
            cancelWL = "mtop.arise.wishlist.2f.unfollow".equals(apiName);
        } else if ("SHOP".equals(type)) {
            jsonObject.put("shopId", contentId);
            cancelWL = "mtop.arise.wishlist.shop.unfollow".equals(apiName);
        }

        request.httpMethod = MethodEnum.POST;
        request.setRequestParams(jsonObject);
        // The listener gets cancelWL, the context and the type through its constructor; contentId
        // is set on its field before the client starts.
        AriseWLRemoteListener lazMtopRequestListener = new ContentWishlistListener(callback,cancelWL,context, type);
        lazMtopRequestListener.contentId = contentId;
        new LazMtopClient(request, lazMtopRequestListener).start();
    }

    /**
     * Runs after the login step; isDelete tells the listener which operation finished, and skuId
     * and bizScene are set on listener fields before the request starts.
     */
    public static void requestWishlistItem(final Context context, final WishlistResultCallback callback, String itemId, String skuId, String apiName, String apiVersion, String bizScene, boolean requireContext) {
        if (!LoginHelper.isLoggedIn()) {
            notifyFailed(callback, "", "login_cancel", skuId);
            return;
        }

        LazMtopRequest request = new LazMtopRequest(apiName, apiVersion);
        JSONObject jsonObject = android.taobao.windvane.jsbridge.api.e_2.b("itemId", itemId, "skuId", skuId);
        request.httpMethod = MethodEnum.POST;
        request.setRequestParams(jsonObject);
        boolean isDelete = "mtop.arise.wishlist.item.delete".equals(apiName);
        AriseWLRemoteListener lazMtopRequestListener = new AriseWishlistProviderClosure(callback, isDelete, itemId, skuId, context, requireContext);
        lazMtopRequestListener.skuId = skuId;
        lazMtopRequestListener.bizScene = bizScene;
        new LazMtopClient(request, lazMtopRequestListener).start();
    }

    /**
     * Unlike sendItemRequest, this caches no status, and the login URL always uses the "explora"
     * scene whatever the caller's context.
     */
    private static void requestFollow(Context context, WishlistResultCallback callback, String type, String contentId, String apiName) {
        if (TextUtils.isEmpty(contentId)) {
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.e("m", "invalid param when request wishlist");
            return;
        }

        "mtop.arise.wishlist.2f.unfollow".equals(apiName);

        new LoginHelper(context).loginWithContext(context, new WishlistFollowTask(context, callback, type, contentId, apiName), true, LoginHelper.buildLoginUrl("explora"));
    }

    /**
     * Returns -1 for an empty skuId, an unknown SKU or an unparsable value. For example, after
     * addItem caches "1" for SKU "s", getSkuStatus("s") returns 1, and a later failure rollback
     * makes it return 0.
     */
    public static int getSkuStatus(String skuId) {
        if (TextUtils.isEmpty(skuId)) {
            return -1;
        }
        if (!skuStatusMap.containsKey(skuId)) {
            return -1;
        }
        int status = -1;
        String value = skuStatusMap.get(skuId);
        if (!TextUtils.isEmpty(value)) {
            try {
                status = Integer.parseInt(value);
            } catch (Throwable e) {
                com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.f("LazSafeParseUtil", "int parse error", e);
            }
        }
        return status;
    }

    /**
     * An empty skuId is ignored, so nothing is cached for it.
     */
    private static void setSkuStatus(int status, String skuId) {
        if (!TextUtils.isEmpty(skuId)) {
            skuStatusMap.put(skuId, String.valueOf(status));
            if (Config.DEBUG) {
                com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n("m", "setSkuRealTimeStatus skuId: " + skuId + ", status: " + status);
            }
        }
    }

    /**
     * Sets status 0 and notifies observers and the local broadcast with "wishlist" as the trigger
     * scene; an empty skuId does nothing.
     */
    public static void resetSkuStatus(String skuId) {
        if (!TextUtils.isEmpty(skuId)) {
            setSkuStatus(0, skuId);
            notifyWishlistChange(0, "wishlist", skuId);
        }
    }

    /**
     * Observers are only added when both scene and skuId are non-empty. When a scene goes over
     * maxObservers, only the newest entries are kept. For example, the 21st add with the limit at
     * 20 gives size 21, so subList(1, 21) keeps entries 1 to 20 and drops the oldest.
     */
    public static void addObserver(String scene, String skuId, ObservableListCallback observableListCallback) {
        if (!TextUtils.isEmpty(scene)) {
            if (!TextUtils.isEmpty(skuId)) {
                WishlistChangeBean wishlistChangeBean = new WishlistChangeBean();
                wishlistChangeBean.skuId = skuId;
                wishlistChangeBean.observer = observableListCallback;
                List value;
                if (sceneObservers.containsKey(scene) && sceneObservers.get(scene) != null) {
                    value = (List) sceneObservers.get(scene);
                    value.add(wishlistChangeBean);
                    sceneObservers.put(scene, value);
                    int size = sceneObservers.get(scene).size();
                    if (size > maxObservers && maxObservers > 0) {
                        // The kept entries are copied into a new list, so the old list can be
                        // freed.
                        sceneObservers.put(scene, new ArrayList(value.subList(size - maxObservers, size)));
                    }
                } else {
                    value = new ArrayList();
                    value.add(wishlistChangeBean);
                    sceneObservers.put(scene, value);
                }
            }
        }
    }

    /**
     * The removal is posted to the UI thread, so observers of the scene still receive
     * notifications until that task runs; the containsKey check is made at call time.
     */
    public static void clearScene(String scene) {
        if (!TextUtils.isEmpty(scene)) {
            if (sceneObservers.containsKey(scene)) {
                TaskExecutor.postUi(new Runnable() {
                    @Override
                    public final void run() {
                        AriseWishlistManager.sceneObservers.remove(scene);
                        if (Config.DEBUG) {
                            android.taobao.windvane.jsbridge.api.d_2.b(com.ali.ha.fulltrace.a_2.a("clearScene scene:"), scene, "m");
                        }
                    }
                });
            }
        }
    }

    /**
     * Calls onStatusChanged on the caller's thread, once for each matching registration in every
     * scene, so a SKU registered twice is notified twice. It then sends the
     * "arise_wishlist_status_change" local broadcast with status, skuId and triggerScene extras.
     */
    private static void notifyWishlistChange(int status, String triggerScene, String skuId) {
        String tag = "m";
        if (!TextUtils.isEmpty(skuId)) {
            for (Map.Entry<String, List<WishlistChangeBean>> entry : sceneObservers.entrySet()) {
                List<WishlistChangeBean> list = entry.getValue();
                if (list != null && !list.isEmpty()) {
                    for (WishlistChangeBean wishlistChangeBean : list) {
                        if (wishlistChangeBean != null && skuId.equals(wishlistChangeBean.skuId) && wishlistChangeBean.observer != null) {
                            WishlistStatusBean wishlistStatusBean = new WishlistStatusBean();
                            wishlistStatusBean.skuId = skuId;
                            wishlistStatusBean.status = status;
                            wishlistStatusBean.triggerScene = triggerScene;
                            wishlistChangeBean.observer.onStatusChanged(wishlistStatusBean);
                            if (Config.DEBUG) {
                                com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n(tag, "notifyObserverWLChange skuId: " + skuId + ", status: " + status + ", observer: " + wishlistChangeBean.observer + ", triggerScene: " + triggerScene);
                            }
                        }
                    }
                }
            }
            if (!TextUtils.isEmpty(skuId)) {
                Intent intent = new Intent("arise_wishlist_status_change");
                intent.putExtra("status", status);
                intent.putExtra("skuId", skuId);
                intent.putExtra("triggerScene", triggerScene);
                LocalBroadcastManager.getInstance(LazGlobal.application).sendBroadcast(intent);
                if (Config.DEBUG) {
                    StringBuilder sb = new StringBuilder("sendWLStatusChangeBroadcast skuId: ");
                    sb.append(skuId);
                    sb.append(", status: ");
                    sb.append(status);
                    sb.append(", bizScene: ");
                    android.taobao.windvane.jsbridge.api.d_2.b(sb, triggerScene, tag);
                }
            }
        }
    }

    /**
     * Sends the force-refresh broadcast first, then works out the status: 1 when no flag is
     * passed, 0 when removed[0] is true. For example, refreshCart(ids, true) gives i = 1 ^ 1 = 0,
     * so each SKU is cached as "0", observers are notified and broadcastCountChanged is skipped;
     * refreshCart(ids) gives i = 1 and does send the count broadcast.
     */
    private static void broadcastForceRefresh(String triggerScene, String skuId, ArrayList skuIds, boolean... removed) {
        Intent intent = new Intent("arise_wishlist_force_fresh_when_return");
        LocalBroadcastManager.getInstance(LazGlobal.application).sendBroadcast(intent);
        int i = 1;
        if (removed.length > 0) {
            i = 1 ^ (removed[0] ? 1 : 0);
        }
        if (!TextUtils.isEmpty(skuId)) {
            setSkuStatus(i, skuId);
            notifyWishlistChange(i, triggerScene, skuId);
        }
        // Each element is cast to String; empty ids are skipped by both setSkuStatus and
        // notifyWishlistChange.
        if (skuIds != null && skuIds.size() > 0) {
            Iterator it = skuIds.iterator();
            while (it.hasNext()) {
                String id = (String) it.next();
                setSkuStatus(i, id);
                notifyWishlistChange(i, triggerScene, id);
            }
        }
        if (Config.DEBUG) {
            LoginLogger.log("Broadcast Wishlist Force Refresh When Return !!! ---refresh wl dot: ", i != 0, "m");
        }
        if (i != 0) {
            broadcastCountChanged();
        }
    }

    public static void refreshWishlist(String triggerScene, String skuId, boolean... removed) {
        broadcastForceRefresh(triggerScene, skuId, null, removed);
    }

    public static void refreshCart(ArrayList skuIds, boolean... removed) {
        broadcastForceRefresh("cart", null, skuIds, removed);
    }

    /**
     * Runs only when the account provider reports a logged-in user; the request has no parameters,
     * and its WishlistDotListener is built with null.
     */
    public static void sendWishlistChangedRequest() {
        if (LazAccountProvider.getInstance().isLoggedIn()) {
            LazMtopRequest request = new LazMtopRequest("mtop.global.wishlist.wishlistChanged.arise", "1.0");
            request.httpMethod = MethodEnum.POST;
            new LazMtopClient(request, new WishlistDotListener(null)).start();
        }
    }

    public static void showToast(Context context, String text) {
        ToastBuilder toastBuilder = new ToastBuilder();
        toastBuilder.setDuration(1);
        toastBuilder.setMessage(text);
        toastBuilder.build(context).show(null);
    }

    /**
     * Flips a cached "1" to "0" and a "0" to "1", and leaves absent or other values alone. For
     * example, addItem caches "1" and a failed request turns it back to "0". Observers and
     * broadcasts are not told of this rollback; only the callback, if non-null, receives onFailed.
     */
    static void notifyFailed(final WishlistResultCallback callback, String errorCode, String errorMsg, String id) {
        String status = skuStatusMap.get(id);
        if (status != null) {
            // roll back the optimistic status set before the request
            if ("1".equals(status)) {
                skuStatusMap.put(id, "0");
            } else if ("0".equals(status)) {
                skuStatusMap.put(id, "1");
            }
        }
        if (callback != null) {
            callback.onFailed(errorCode, errorMsg);
        }
    }

    /**
     * Sends the "arise_wishlist_count_changed" local broadcast through the application context, so
     * it needs no caller context.
     */
    static void broadcastCountChanged() {
        Intent intent = new Intent("arise_wishlist_count_changed");
        LocalBroadcastManager.getInstance(LazGlobal.application).sendBroadcast(intent);
        if (Config.DEBUG) {
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c("m", "send wishlist dot broadcast");
        }
    }

    static {
        // Both maps are created here, so every static method can use them without a null check
        // once the class is loaded.
        skuStatusMap = new ConcurrentHashMap();
        maxObservers = 20;
        sceneObservers = new ConcurrentHashMap();
        ScreenUtils2.adaptWidthPx(null, 69.0f);
    }

    /**
     * Before the request is sent, onFailed can already come from notifyFailed with errorCode ""
     * and errorMsg "login_cancel" when the user is not logged in.
     */
    public interface WishlistResultCallback {
        void onFailed(String errorCode, String errorMsg);

        /**
         * @param response the response of wishlist.
         */
        void onSuccess(JSONObject response);
    }
}
