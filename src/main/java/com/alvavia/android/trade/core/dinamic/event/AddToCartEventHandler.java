/*
 * Handles a DinamicX add-to-cart event. b checks the template arguments and packs them into an
 * AddToCartInfo. It then starts a login flow that runs AddToCartLoginRunnable, and sends an
 * "atc_clk_enter" hit. addItemToCart shows a loading dialog and sends a one-item request to
 * LazCartServiceProvider. The runnable calls it directly, or SkuPanelCallback calls it after a SKU
 * panel is used. playFlyAnimation runs an image fly animation whose AddToCartAnimationCallback
 * later calls showAddToCartToast. That method picks between a custom "go to cart" toast and a
 * plain toast. trackAddToCart builds every UT custom hit, and the context field set in b is shared
 * with the toast code and ViewCartToastClickListener.
 */
package com.alvavia.android.trade.core.dinamic.event;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.l_2;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.compat.utils.MrvLogger;
import com.alvavia.android.trade.utils.FlyToCartAnimator;
import com.alvavia.android.trade.utils.SuccessCallback;
import com.alvavia.android.trade.widget.toast.ToastHelper;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.design.toast.ToastDisplay;
import com.zalnotra.android.provider.cart.LazCartServiceProvider;
import com.zalnotra.android.provider.login.LazAccountProvider;
import com.zalnotra.android.provider.login.LoginHelper;
import com.zalnotra.android.sku.arise.core.ISkuPanelSheet;
import com.zalnotra.android.uikit.view.LoadingDialog;
import com.zalnotra.android.utils.SafeJsonUtil;
import com.zaldelio.android.R;
import com.zaldelio.android.silkroad.foundation.implement.core.ServiceLocator;
import com.zaldelio.android.silkroad.foundation.protocol.trace.TraceService;
import com.taobao.android.dinamicx.DXRootView;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.ut.device.UTDevice;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.HashMap;
import java.util.Map;

public final class AddToCartEventHandler extends com.taobao.android.dinamicx.b_2 {
    /**
     * Overwritten on every call to b and read later by showAddToCartToast and
     * ViewCartToastClickListener. A toast or click that runs after a newer event therefore uses
     * the newer event's context.
     */
    Context context;

    /**
     * Empty; all the work of this handler happens in b.
     */
    @Override
    public final void a(Object[] objArr, DXRuntimeContext dXRuntimeContext) {
    }

    /**
     * Passed to FlyToCartAnimator in playFlyAnimation. The string stored as pageName is handed to
     * showAddToCartToast as the plain toast's message text, not as a page name.
     */
    final class AddToCartAnimationCallback implements SuccessCallback {
        private String pageName;
        private AddToCartInfo info;

        public AddToCartAnimationCallback(String pageName, AddToCartInfo info) {
            this.pageName = pageName;
            this.info = info;
        }

        @Override
        public final void onSuccess() {
            // new Handler() binds to the Looper of the thread running onSuccess, so that thread
            // must have one. The toast appears 150 ms after the animation reports success.
            new Handler().postDelayed(new Runnable() {
                @Override
                public final void run() {
                    // Preset so that a NoSuchMethodError falls through to the log with this fixed
                    // text. A successful toast returns before any logging.
                    String message = "DXMRVAddToCartEventHandler A2cAnimationCallbackListener NoSuchMethodError";
                    try {
                        AddToCartEventHandler.showAddToCartToast(getHandler(), AddToCartAnimationCallback.this.pageName, AddToCartAnimationCallback.this.info);
                        return;
                    } catch (NoSuchMethodError e) {

                    } catch (Exception e) {
                        // Any other Exception replaces the preset text before logging. In both
                        // failure cases no toast is shown and nothing is rethrown.
                        message = l_2.a(e, com.ali.ha.fulltrace.a_2.a("DXMRVAddToCartEventHandler A2cAnimationCallbackListener "));
                    }
                    MrvLogger.logError("DXMRVAddToCartEventHandler", message);
                }
            }, 150);
        }

        /**
         * Lets the anonymous Runnable reach the outer handler instance that showAddToCartToast
         * needs.
         */
        final AddToCartEventHandler getHandler() {
            return AddToCartEventHandler.this;
        }
    }

    /**
     * Expected argument order: 0 scene, 1 itemId, 2 skuId, 3 isSingleSku and 4 spm, all non-empty
     * Strings; 5 furtherParams as a JSONObject; optional 6 isAnimation String and optional 7
     * animationParams JSONObject. Any failed check returns silently, before any tracking hit is
     * sent.
     */
    @Override
    public final void b(DXRuntimeContext dXRuntimeContext, DXEvent dXEvent, Object[] arguments) {
        Object itemIdObj, spmObj, furtherParamsObj, skuIdObj, isSingleSkuObj, sceneObj, isAnimationObj, animationParamsObj;
        // Stored before the null check, so even a rejected event replaces the context used by
        // later toasts.
        this.context = dXRuntimeContext.getContext();
        JSONObject data = dXRuntimeContext.getData();
        if (this.context == null || data == null) return;
        int len = arguments.length;
        String scene, itemId, skuId, isSingleSku, spm, isAnimationStr;
        Boolean isAnimation = false;
        JSONObject furtherParams, animationParams = null;
        // The len >= 6 test guards the reads of indexes 1 to 5 as well, because every later check
        // is reached only after this one passes.
        if (len >= 6 && (sceneObj = arguments[0]) instanceof String && !TextUtils.isEmpty((String) sceneObj)) {
            scene = (String) arguments[0];
        } else {
            return;
        }
        if ((itemIdObj = arguments[1]) instanceof String && !TextUtils.isEmpty((String) itemIdObj)) {
            itemId = (String) arguments[1];
        } else {
            return;
        }
        if ((skuIdObj = arguments[2]) instanceof String && !TextUtils.isEmpty((String) skuIdObj)) {
            skuId = (String) arguments[2];
        } else {
            return;
        }
        if ((isSingleSkuObj = arguments[3]) instanceof String && !TextUtils.isEmpty((String) isSingleSkuObj)) {
            isSingleSku = (String) arguments[3];
        } else {
            return;
        }
        if ((spmObj = arguments[4]) instanceof String && !TextUtils.isEmpty((String) spmObj)) {
            spm = (String) arguments[4];
        } else {
            return;
        }
        // A null value fails instanceof, so a missing furtherParams also aborts the event.
        if ((furtherParamsObj = arguments[5]) instanceof JSONObject) {
            furtherParams = (JSONObject) furtherParamsObj;
        } else {
            return;
        }
        // 可选参数：是否播放动画与动画参数
        if (arguments.length >= 7 && (isAnimationObj = arguments[6]) instanceof String) {
            isAnimationStr = (String) isAnimationObj;
            // Only the exact lowercase "true" turns this on. For example, "True" gives false here,
            // while isSingleSku is compared ignoring case.
            isAnimation = TextUtils.equals(isAnimationStr, "true");
        }
        // Stays null when absent, which makes playFlyAnimation return without animating.
        if (arguments.length >= 8 && (animationParamsObj = arguments[7]) instanceof JSONObject) {
            animationParams = (JSONObject) animationParamsObj;
        }
        AddToCartInfo addToCartInfo = new AddToCartInfo();
        addToCartInfo.runtimeContext = dXRuntimeContext;
        addToCartInfo.context = this.context;
        addToCartInfo.data = data;
        addToCartInfo.scene = scene;
        addToCartInfo.itemId = itemId;
        addToCartInfo.skuId = skuId;
        addToCartInfo.isSingleSku = isSingleSku;
        addToCartInfo.spm = spm;
        addToCartInfo.furtherParams = furtherParams;
        addToCartInfo.animationParams = animationParams;
        addToCartInfo.isAnimation = isAnimation;
        // The login URL is built from scene plus "&spm=" and spm. LoginHelper receives the
        // runnable that performs the add once the flow ends.
        if (addToCartInfo.isValid()) {
            new LoginHelper(addToCartInfo.context).loginWithContext(addToCartInfo.context, new AddToCartLoginRunnable(this, addToCartInfo), true, LoginHelper.buildLoginUrl(addToCartInfo.scene) + "&spm=" + addToCartInfo.spm);
        }
        // Sent whether or not isValid passed, so an invalid info still records an enter hit even
        // though no add is attempted.
        trackAddToCart("atc_clk_enter", addToCartInfo, null, null);
    }

    /**
     * The custom toast needs all of the following: an Activity context, a non-null info and
     * furtherParams, an activity class not named "MrvDetailActivity", and a2cUpgrade equal to "1".
     * For example, a2cUpgrade "0" falls to the plain toast at 184, and a non-Activity context
     * falls to the one at 189.
     */
    static void showAddToCartToast(AddToCartEventHandler addToCartEventHandler, String message, AddToCartInfo addToCartInfo) {
        View contentView;
        if ((addToCartEventHandler.context instanceof Activity) &&
                addToCartInfo != null) {
            Activity activity = (Activity) addToCartEventHandler.context;
            if (addToCartInfo.furtherParams != null) {
                CharSequence simpleName = activity.getClass().getSimpleName();
                // Compares only the simple class name, so a subclass with a different name does
                // not match.
                if (!TextUtils.equals("MrvDetailActivity", simpleName)) {
                    String[] strArr = new String[]{"a2cUpgrade"};
                    String a2cUpgrade = SafeJsonUtil.getValue(addToCartInfo.furtherParams, String.class, strArr);
                    if (!TextUtils.isEmpty(a2cUpgrade) && TextUtils.equals("1", a2cUpgrade)) {
                        contentView = LayoutInflater.from(addToCartEventHandler.context).inflate(R.layout.arise_add_to_cart, null);
                        ToastDisplay toastDisplay = new ToastDisplay(addToCartEventHandler.context);
                        toastDisplay.setContentView(contentView);
                        // Only an activity whose simple name is "EnterActivity" gets the raised
                        // bottom margin; every other activity gets 0.
                        if (TextUtils.equals("EnterActivity", simpleName)) {
                            toastDisplay.setBottomMargin(com.taobao.android.dinamicx.widget.utils.c_2.b(addToCartEventHandler.context, 51.0f));
                        } else {
                            toastDisplay.setBottomMargin(0);
                        }
                        toastDisplay.setContentLayout((LinearLayout) contentView.findViewById(R.id.go_to_cart));
                        toastDisplay.setHeight(com.taobao.android.dinamicx.widget.utils.c_2.b(addToCartEventHandler.context, 55.0f));
                        toastDisplay.setDuration2(1);
                        // Shown at the bottom.
                        toastDisplay.setGravity(Gravity.BOTTOM, 0);
                        // Read from the template data. The same value names the page for both the
                        // exposure hit and the later click hit.
                        String pageName = addToCartInfo.data.getString("pageName");
                        HashMap trackParams = new HashMap();
                        trackParams.put("utdid", UTDevice.getUtdid(addToCartEventHandler.context));
                        trackParams.put("userid", LazAccountProvider.getInstance().getId());
                        TraceService traceService = ServiceLocator.getService(TraceService.class);
                        // The exposure hit is sent before show is called. Its spm is built from
                        // fromPage with no extra segment, while the click listener uses
                        // "viewcart".
                        traceService.sendTrackingHit(pageName, "a2c_success_toast_exp", traceService.buildSpm(addToCartInfo.getFromPage(), null), trackParams);
                        // The listener keeps this same trackParams map, so the click hit carries
                        // the same utdid and userid.
                        toastDisplay.show(new ViewCartToastClickListener(addToCartEventHandler, traceService, addToCartInfo, pageName, trackParams));
                        return;
                    }
                    // Plain-toast fallback when the upgrade flag is not "1" inside a non-detail
                    // activity.
                    ToastHelper.showToast(LazGlobal.application, 0, 1, 0, message);
                    return;
                }
            }
        }
        // Plain-toast fallback for a non-Activity context, a null info or furtherParams, or
        // MrvDetailActivity.
        ToastHelper.showToast(LazGlobal.application, 0, 1, 0, message);
    }

    /**
     * iSkuPanelSheet is null on the single-SKU path and is the open sheet on the panel path. The
     * loading dialog and the sheet are handed to AddToCartResultListener together with the info,
     * for handling the result.
     */
    static void addItemToCart(AddToCartEventHandler addToCartEventHandler, AddToCartInfo addToCartInfo, ISkuPanelSheet iSkuPanelSheet) {
        new LazCartServiceProvider();
        LoadingDialog loadingDialog = new LoadingDialog(addToCartInfo.context);
        // The dialog window is dimmed to 0.3 before it is shown. It needs a context that can host
        // a dialog.
        loadingDialog.getWindow().setDimAmount(0.3f);
        loadingDialog.show();
        JSONObject params = new JSONObject();
        JSONArray addItems = new JSONArray();
        JSONObject item = new JSONObject();
        item.put("itemId", addToCartInfo.itemId);
        // On the panel path, SkuPanelCallback sets quantity from the panel just before this call.
        item.put("quantity", Integer.valueOf(addToCartInfo.quantity));
        item.put("skuId", addToCartInfo.skuId);
        addItems.add(item);
        // addItems is stored as a JSON text string holding a one-element array, not as a nested
        // JSONArray.
        params.put("addItems", addItems.toJSONString());
        String fromPage = addToCartInfo.getFromPage();
        // fromPage and fromComponent are sent only when non-empty; absent keys are left out rather
        // than sent empty.
        if (!TextUtils.isEmpty(fromPage)) {
            params.put("fromPage", fromPage);
        }
        String fromComponent = addToCartInfo.getFromComponent();
        if (!TextUtils.isEmpty(fromComponent)) {
            params.put("fromComponent", fromComponent);
        }
        LazCartServiceProvider.addToCart(params, new AddToCartResultListener(addToCartEventHandler, loadingDialog, iSkuPanelSheet, addToCartInfo));
    }

    /**
     * Animates only with all of these: a non-empty fromPage, animationParams holding a
     * startUserId, a start view that is an ImageView, and endPoint.finalPointInfo. Any early
     * return means the callback never fires, so no toast follows.
     */
    static void playFlyAnimation(AddToCartEventHandler addToCartEventHandler, AddToCartInfo addToCartInfo, AddToCartAnimationCallback addToCartAnimationCallback) {
        DXRuntimeContext runtimeContext = addToCartInfo.runtimeContext;
        String fromPage = addToCartInfo.getFromPage();
        if (!TextUtils.isEmpty(fromPage)) {
            JSONObject animationParams = addToCartInfo.animationParams;
            if (animationParams != null) {
                String startUserId = animationParams.getString("startUserId");
                if (!TextUtils.isEmpty(startUserId)) {
                    View view;
                    DXRootView rootView = runtimeContext.getRootView();
                    // Without a DX root view, the start view is looked up by androidTag in the
                    // Activity's decor view. It needs both a non-empty tag and an Activity
                    // context.
                    if (rootView == null) {
                        JSONObject jSONObject2 = addToCartInfo.animationParams;
                        String androidTag = jSONObject2 == null ? null : jSONObject2.getString("androidTag");
                        if (TextUtils.isEmpty(androidTag)) {
                            return;
                        }
                        Context context = runtimeContext.getContext();
                        if (context instanceof Activity) {
                            view = ((Activity) context).getWindow().getDecorView().findViewWithTag(androidTag);
                        } else {
                            return;
                        }
                    } else {
                        // With a root view, the start widget is found by its user id in the
                        // expanded widget tree, and its native view is used.
                        DXWidgetNode queryWTByUserId = rootView.getExpandWidgetNode().queryWTByUserId(startUserId);
                        if (queryWTByUserId == null) {
                            return;
                        }
                        view = queryWTByUserId.getDXRuntimeContext().getNativeView();
                    }
                    if (view instanceof ImageView) {
                        JSONObject jSONObject3 = addToCartInfo.animationParams;
                        JSONObject endPoint = jSONObject3 == null ? null : jSONObject3.getJSONObject("endPoint");
                        JSONObject finalPointInfo = endPoint == null ? null : endPoint.getJSONObject("finalPointInfo");
                        if (finalPointInfo != null) {
                            // x and y must both be present, because unboxing a missing Integer
                            // throws NullPointerException. The same applies to isExistFloatingCart
                            // on the next line.
                            int[] finalPoint = new int[]{finalPointInfo.getInteger("x"), finalPointInfo.getInteger("y")};
                            boolean booleanValue = finalPointInfo.getBoolean("isExistFloatingCart");
                            ImageView imageView = (ImageView) view;
                            FlyToCartAnimator flyToCartAnimator = new FlyToCartAnimator(addToCartAnimationCallback);
                            // "homepage" uses the shrink animation. "pdp" uses a curved flight, or
                            // a flight to the floating cart when one exists. Any other page starts
                            // no animation.
                            if (fromPage.equals("homepage")) {
                                flyToCartAnimator.animateShrinkToTarget(imageView, finalPoint);
                            } else if (fromPage.equals("pdp")) {
                                if (!booleanValue) {
                                    flyToCartAnimator.animateCurvedFlight(imageView, finalPoint);
                                } else {
                                    flyToCartAnimator.animateToFloatingCart(imageView, finalPoint);
                                }
                            }
                        }

                    }
                }
            }
        }
    }

    /**
     * Adds the item fields to properties, creating the map when null, and picks the UT page name
     * from scene. "searchResult" gives "page_searchList", "jfy" gives data's pageName,
     * "miniCheckoutRetention" gives fromComponent, and anything else gives "". The body is wrapped
     * in catch Throwable, so a tracking failure never reaches the add-to-cart flow.
     */
    static void trackAddToCart(String eventName, AddToCartInfo addToCartInfo, String message, HashMap properties) {
        try {
            JSONObject utLogMap = null;
            if (properties == null) {
                properties = new HashMap();
            }
            // Writes into the caller's map; callers in this code pass either null or a freshly
            // built map.
            properties.put("uuid", addToCartInfo.uuid);
            properties.put("spm", addToCartInfo.spm);
            properties.put("scene", addToCartInfo.scene);
            properties.put("_p_prod", addToCartInfo.itemId);
            properties.put("_p_sku", addToCartInfo.skuId);
            JSONObject jSONObject2 = addToCartInfo.furtherParams;
            properties.put("_p_slr", jSONObject2 == null ? null : jSONObject2.getString("sellerId"));
            jSONObject2 = addToCartInfo.furtherParams;
            properties.put("_p_shop", jSONObject2 == null ? null : jSONObject2.getString("storeId"));
            String pageName = "";
            if (TextUtils.equals(addToCartInfo.scene, "searchResult")) {
                pageName = "page_searchList";
            } else if (TextUtils.equals(addToCartInfo.scene, "jfy")) {
                pageName = addToCartInfo.data.getString("pageName");
            } else if (TextUtils.equals(addToCartInfo.scene, "miniCheckoutRetention")) {
                pageName = addToCartInfo.getFromComponent();
            }
            CharSequence charSequence = null;
            if (addToCartInfo.context instanceof Activity) {
                // spm-url, spm-pre and spm-cnt are taken from the current Activity's UT page
                // properties when the tracker has them.
                Map pageAllProperties = UTAnalytics.getInstance().getDefaultTracker().getPageAllProperties((Activity) addToCartInfo.context);
                if (pageAllProperties != null) {
                    properties.put("spm-url", (String) pageAllProperties.get("spm-url"));
                    properties.put("spm-pre", (String) pageAllProperties.get("spm-pre"));
                    charSequence = (String) pageAllProperties.get("spm-cnt");
                    com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c("DXMRVAddToCartEventHandler", "pageAllProperties" + "\n" + pageAllProperties);
                }
            }
            // Fallback spm-cnt is the first two dot-separated parts of spm. For example,
            // "a1.b2.c3.d4" gives "a1.b2", while an spm with no dot leaves spm-cnt null.
            if (TextUtils.isEmpty(charSequence)) {
                String[] split = addToCartInfo.spm.split("\\.");
                if (split.length >= 2) {
                    charSequence = split[0] + "." + split[1];
                }
            }
            properties.put("spm-cnt", charSequence);
            if (!TextUtils.isEmpty(message)) {
                properties.put("message", message);
            }
            properties.put("fromPage", addToCartInfo.getFromPage());
            properties.put("fromComponent", addToCartInfo.getFromComponent());
            JSONObject jSONObject3 = addToCartInfo.furtherParams;
            if (jSONObject3 != null) {
                // utLogMap is forwarded as a JSON string only when furtherParams contains it.
                utLogMap = jSONObject3.getJSONObject("utLogMap");
            }
            if (utLogMap != null) {
                properties.put("utLogMap", utLogMap.toJSONString());
            }
            android.taobao.windvane.cache.g_2.b(addToCartInfo.runtimeContext, properties);
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c("DXMRVAddToCartEventHandler", "trackAddToCart" + "\n" + "pageName" + "\n" + pageName + "\n" + "args" + "\n" + properties);
            UTHitBuilders.UTHitBuilder builder = new UTOriginalCustomHitBuilder(pageName, 2101, eventName, "", "", properties);
            UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
        } catch (Throwable e) {
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.d("DXMRVAddToCartEventHandler", "onResultSuccess", e);
        }
    }
}
