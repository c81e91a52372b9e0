/*
 * Implements the mini cart API on top of two network calls. An add request is followed by an
 * Ultron cart query, and each query result is cached in MiniCartDataCache under a bizEntrance key,
 * which defaults to "choice" when empty. Checkout, order total and progress bar reads are served
 * from that cache where possible. A private engine, built once in the constructor, turns raw cart
 * JSON into a page structure for checkout and parseCartData. One shared loadingDialog field is
 * shown by add and checkout and dismissed by whichever callback ends the flow.
 */
package com.alvavia.android.trade.choice;

import android.content.Context;
import android.os.Bundle;
import android.taobao.windvane.jsbridge.k_2;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Keep;

import com.alibaba.android.ultron.component.Component;
import com.alibaba.android.ultron.network.AbsUltronRemoteListener;
import com.alibaba.android.ultron.network.UltronMtopRequest;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.compat.provider.AriseMiniCartAddListener;
import com.alvavia.android.compat.provider.IMiniCartDataObserver;
import com.alvavia.android.compat.provider.MiniCartApi;
import com.alvavia.android.compat.provider.MiniCartDataCallback;
import com.alvavia.android.compat.provider.MiniCartProvider;
import com.alvavia.android.trade.choice.mapping.ChoiceComponentMapping;
import com.alvavia.android.trade.choice.structure.CartSegmentFilter;
import com.alvavia.android.trade.core.component.OrderTotalComponent;
import com.alvavia.android.trade.core.router.TradeRouter;
import com.alvavia.android.trade.core.ultron.AriseTradeAction;
import com.alvavia.android.trade.shopping.contract.CartUpdateManager;
import com.alvavia.android.trade.shopping.mapping.ShoppingInterceptMapping;
import com.alvavia.android.trade.shopping.structure.AriseCartPageStructure;
import com.alvavia.android.trade.shopping.ultron.CartUltronService;
import com.alvavia.android.trade.widget.LoadingDialogFactory;
import com.alvavia.android.trade.widget.toast.ToastHelper;
import com.zalnotra.android.OrangeServerConfig;
import com.zalnotra.android.compat.network.LazAbsRemoteListener;
import com.zalnotra.android.compat.network.LazMtopClient;
import com.zalnotra.android.compat.network.LazMtopRequest;
import com.zalnotra.android.design.toast.ToastBuilder;
import com.zalnotra.android.trade.kit.core.LazTradeEngine;
import com.zalnotra.android.trade.kit.core.TradeEngineConfig;
import com.zalnotra.android.uikit.view.LoadingDialog;
import com.zalnotra.android.utils.SafeJsonUtil;
import com.zalnotra.core.Config;
import com.zalnotra.nav.Dragon;
import com.zaldelio.android.R;
import com.taobao.tao.remotebusiness.MtopBusiness;

import app.config.RomFeatures;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

@Keep
public class MiniCartService implements MiniCartApi {

    /**
     * Set by initEngine. Used only to filter cart JSON into an AriseCartPageStructure and to reach
     * CartUltronService and TradeRouter during checkout.
     */
    private LazTradeEngine engine;

    public MiniCartService() {
        initEngine();
    }

    /**
     * The engine gets an EmptyTradePage so it can filter and route with no screen attached. The
     * config supplies the cart Ultron service, the Choice component mapping and the cart segment
     * filter the engine needs.
     */
    private void initEngine() {
        TradeEngineConfig.Builder builder = new TradeEngineConfig.Builder();
        builder.setUltronEngine(new CartUltronService());
        builder.setComponentListeners(new ShoppingInterceptMapping(0));
        builder.setComponentMapping(new ChoiceComponentMapping());
        builder.setSegmentFilter(new CartSegmentFilter());
        builder.setWidgetFactory(new LoadingDialogFactory());
        builder.setRouter(new TradeRouter());
        TradeEngineConfig config = new TradeEngineConfig(builder);
        engine = new MiniCartEngine(new EmptyTradePage(), config);
    }

    /**
     * consignment 加车后，记录本次返回的 addItems 中的 cartItemId。
     */
    private static void appendFirstAddItems(JSONObject responseObject) {
        // A null response returns quietly, and add items without an Integer cartItemId are
        // skipped. For example, addItems [{cartItemId:12},{}] records only "12".
        if (responseObject == null) {
            return;
        }
        JSONArray addItems = responseObject.getJSONArray("addItems");
        if (addItems != null) {
            for (int i = 0; i < addItems.size(); i++) {
                JSONObject addItem = addItems.getJSONObject(i);
                Integer itemId = SafeJsonUtil.getValue(addItem, Integer.class, "cartItemId");
                if (itemId != null) {
                    com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c("MY_DEBUG",
                            "appendFirstAddItems " + itemId);
                    RomFeatures.addCartItemId(String.valueOf(itemId));
                }
            }
        }
    }

    /**
     * Separates with commas and leaves no trailing separator: ["a","b","c"] gives "a,b,c" and an
     * empty list gives "".
     */
    public static String joinStrings(List<String> strings) {
        StringBuilder sb = new StringBuilder();
        for (int i=0; i<strings.size(); i++) {
            sb.append(strings.get(i));
            if (i != strings.size() - 1) sb.append(",");
        }
        return sb.toString();
    }

    /**
     * Read by parseCartData. observeSkuStatus checks contains first, so registering the same
     * observer twice keeps a single entry.
     */
    private List<IMiniCartDataObserver> observers = new FixSizeLinkedList<>(5);

    @Override
    public void observeSkuStatus(IMiniCartDataObserver o) {
        if (!observers.contains(o)) observers.add(o);
    }

    @Override
    public void removeSkuObserver(IMiniCartDataObserver o) {
        if (observers != null) observers.remove(o);
    }

    private LoadingDialog loadingDialog;

    /**
     * A new dialog is created for the given Context whenever none is showing.
     */
    private void showLoading(Context context) {
        // Because the dialog lives in one shared field, a call made while it is showing keeps the
        // existing dialog and its Context. Any later dismiss from any flow closes it.
        if (loadingDialog == null || !loadingDialog.isShowing()) {
            loadingDialog = new LoadingDialog(context);
            loadingDialog.show();
        }
    }

    private void hideLoading() {
        if (loadingDialog != null) loadingDialog.dismiss();
    }

    /**
     * Mutates the caller's jsonObject by adding default params, then sends the add request. On
     * success it re-queries the cart so the cache reflects the new item. Buy-now and regular adds
     * differ in the order of callbacks and in whether toasts appear.
     */
    @Override
    public void addToMiniCart(Context context, JSONObject jsonObject, boolean isBuyNow, AriseMiniCartAddListener addListener) {
        try {
            // A failure to show the dialog is swallowed so the add request is still sent.
            showLoading(context);
        } catch (Exception e) {e.getMessage();}
        LazMtopRequest request = new LazMtopRequest("mtop.lazada.carts.add.arise", "1.0");
        // Defaults apply only to missing keys. addFrom copies bizEntrance after that default is
        // set, so an empty request ends up with bizEntrance and addFrom both "choice" and fromPage
        // "detail", or "landingPage" for buy-now.
        if (!jsonObject.containsKey("bizEntrance")) {
            jsonObject.put("bizEntrance", "choice");
        }
        if (!jsonObject.containsKey("fromPage")) {
            jsonObject.put("fromPage", isBuyNow ? "landingPage" : "detail");
        }
        if (!jsonObject.containsKey("addFrom")) {
            jsonObject.put("addFrom", jsonObject.getString("bizEntrance"));
        }
        request.setRequestParams(jsonObject);
        //landingPage 加车，先回调加车结果，再刷新购物车
        if (isBuyNow) {
            // This listener parses the raw response bytes itself in onSuccess, so the caller can
            // receive the whole response object as fullReturnData and not only its data node.
            LazMtopClient client = new LazMtopClient(request, new LazAbsRemoteListener() {
                @Override
                public void onSuccess(int seqNo, MtopResponse mtopResponse, BaseOutDo baseOutDo,
                                      Object o) {
                    // A decoding or JSON parsing failure, a null parse result and a missing data
                    // node all go to onResultError, which reports failure to the caller.
                    final byte[] bytes = mtopResponse.getBytedata();
                    JSONObject responseObject;
                    try {
                        String responseDataStr = new String(bytes,"utf-8");
                        responseObject = JSON.parseObject(responseDataStr);
                    } catch (Throwable e) {
                        onResultError(mtopResponse, "RESPONSE_JSON_PARSE_EXCEPTION");
                        return;
                    }
                    if (responseObject == null) {
                        onResultError(mtopResponse, "RESPONSE_JSON_PARSE_EXCEPTION");
                        return;
                    }
                    JSONObject data = responseObject.getJSONObject("data");
                    if (data == null) {
                        onResultError(mtopResponse, "RESPONSE_JSON_LACK_DATA_NODE");
                        return;
                    }
                    // The caller's listener is called with postJson, carrying msgInfo and the
                    // whole response, before onResultSuccess below refreshes the cart.
                    JSONObject postJson = android.taobao.windvane.util.k_2.a("ret", "success");
                    postJson.put("messageInfo", data.getString("msgInfo"));
                    postJson.put("fullReturnData", responseObject);
                    addListener.onResultSuccess(postJson);
                    onResultSuccess(data);
                }

                @Override
                public void onResultError(MtopResponse mtopResponse, String s) {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    // Even on failure the cart is re-queried. Since buyNow is true, that query
                    // does not call addListener, so the caller hears only the failure postJson
                    // with the mtop ret message, delivered through onResultSuccess.
                    startCartQuery(true, jsonObject, addListener);
                    JSONObject postJson = android.taobao.windvane.util.k_2.a("ret", "failure");
                    postJson.put("messageInfo", mtopResponse.getRetMsg());
                    addListener.onResultSuccess(postJson);
                }

                @Override
                public void onError(int seqNo, MtopResponse mtopResponse, Object o) {
                    super.onError(seqNo, mtopResponse, o);
                }

                @Override
                public void onSystemError(int seqNo, MtopResponse mtopResponse, Object o) {
                    super.onSystemError(seqNo, mtopResponse, o);
                }

                @Override
                public void onResultSuccess(JSONObject responseData) {
                    String jsonStr = responseData == null ? "null" : responseData.toString();
                    final String entrance = jsonObject.getString("bizEntrance");
                    // Only the choice_consignment entrance records the returned cart item ids.
                    if (TextUtils.equals(entrance, "choice_consignment")) {
                        appendFirstAddItems(responseData);
                    }
                    // Broadcasts ADD_CART for this entrance, then refreshes the cache. With buyNow
                    // true the refresh calls no listener, because the caller was already told in
                    // onSuccess.
                    CartUpdateManager.dispatchCartUpdate(entrance, AriseTradeAction.ADD_CART.desc, null);
                    startCartQuery(true, jsonObject, addListener);
                }
            });
            client.start();
        }
        else {
            // A regular add shows a toast, broadcasts ADD_CART, and runs a refresh with buyNow
            // false. That refresh calls addListener with the cached promotion data once the query
            // succeeds.
            LazMtopClient client = new LazMtopClient(request, new LazAbsRemoteListener() {
                @Override
                public void onResultSuccess(JSONObject responseData) {
                    String jsonStr = responseData == null ? "null" : responseData.toString();
                    final String bizEntrance = jsonObject.getString("bizEntrance");
                    if (TextUtils.equals(bizEntrance, "choice_consignment")) {
                        appendFirstAddItems(responseData);
                    }
                    {
                        final String msg;
                        // A null response counts as success with an empty message. Otherwise the
                        // success flag picks the toast style, and fastjson getBooleanValue reads a
                        // missing flag as false, which selects the error toast.
                        if (responseData != null) msg = responseData.getString("msgInfo");
                        else msg = "";
                        final boolean success = responseData != null ? responseData.getBooleanValue("success") : true;
                        if (success) {
                            showToastMsg(context, msg, bizEntrance);
                        } else {
                            showErrorToastMsg(context, msg, bizEntrance);
                        }
                    }
                    CartUpdateManager.dispatchCartUpdate(bizEntrance, AriseTradeAction.ADD_CART.desc, null);
                    startCartQuery(false, jsonObject, addListener);
                }

                @Override
                public void onResultError(MtopResponse mtopResponse, String msg) {
                    // No cart query follows a failed regular add, so the dialog is dismissed here.
                    // addListener is not called on this path.
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    showErrorToastMsg(context, mtopResponse.getRetMsg(), jsonObject.getString("bizEntrance"));
                }
            });
            client.start();
        }
    }

    @Override
    public void getMiniCartData(Context context, JSONObject jsonObject, final MiniCartDataCallback callback) {
        final String temp = jsonObject.getString("bizEntrance");
        // Normalizing the same way as startCartQuery keeps the cache key identical to the one the
        // query writes.
        final String bizEntrance = TextUtils.isEmpty(temp) ? "choice" : temp;
        if (MiniCartDataCache.hasCartData(bizEntrance)) {
            callback.onSuccess(MiniCartDataCache.getCartData(bizEntrance));
        } else {
            startCartQuery(false, jsonObject, new AriseMiniCartAddListener() {
                @Override
                public void onResultSuccess(JSONObject jsonObject) {
                    super.onResultSuccess(jsonObject);
                    callback.onSuccess(MiniCartDataCache.getCartData(bizEntrance));
                }
            });
        }
    }

    @Override
    public void checkoutMiniCart(final Context context, JSONObject jsonObject) {
        String bizEntrance = jsonObject.getString("bizEntrance");
        bizEntrance = TextUtils.isEmpty(bizEntrance) ? "choice" : bizEntrance;
        if (!MiniCartDataCache.hasCartData(bizEntrance)) {
            showLoading(context);
            final String finalBizEntrance = bizEntrance;
            // buyNow true makes the query default fromPage to "landingPage", and the trailing true
            // forces this listener to be called anyway.
            this.startCartQuery(true, jsonObject, new AriseMiniCartAddListener() {
                @Override
                public void onResultError(MtopResponse mtopResponse, String s) {
                    super.onResultError(mtopResponse, s);
                    hideLoading();
                }

                @Override
                public void onResultSuccess(JSONObject response) {
                    hideLoading();
                    super.onResultSuccess(response);
                    // The listener receives orderTotal data, not the full cart, so checkout filters
                    // the cached cart data, which is updated before the listener is called.
                    checkout(context, MiniCartDataCache.getCartData(finalBizEntrance), finalBizEntrance);
                }
            }, true);
        }
        else {
            checkout(context, MiniCartDataCache.getCartData(bizEntrance), bizEntrance);
        }
    }

    /**
     * Reads the cached shipping entry, which parseCartData fills from the progressBar component.
     */
    @Override
    public JSONObject getProgressBar(String bizEntrance) {
        return MiniCartDataCache.getShippingData(bizEntrance);
    }

    /**
     * Reads the cached promotion entry, which parseCartData fills from the orderTotal component.
     * startCartQuery also hands this entry to its listeners.
     */
    @Override
    public JSONObject getOrderTotal(String bizEntrance) {
        return MiniCartDataCache.getPromotionData(bizEntrance);
    }

    @Override
    public void getOrderTotal(Context context, final JSONObject jsonObject, final AriseMiniCartAddListener addListener) {
        this.startCartQuery(false, jsonObject, new AriseMiniCartAddListener() {
            @Override
            public void onResultError(MtopResponse mtopResponse, String s) {
                super.onResultError(mtopResponse, s);
            }

            @Override
            public void onResultSuccess(JSONObject response) {
                super.onResultSuccess(response);
                String bizEntrance = jsonObject.getString("bizEntrance");
                bizEntrance = TextUtils.isEmpty(bizEntrance) ? "choice" : bizEntrance;
                addListener.onResultSuccess(MiniCartDataCache.getPromotionData(bizEntrance));
            }
        });
    }

    /**
     * Takes the last OrderTotalComponent in the filtered sticky-bottom list, and stops silently if
     * there is none. A non-empty submit action tip is shown as a short centered toast instead of
     * proceeding. Otherwise the submit data is queried; on success the entrance's cache is
     * cleared, CHECKOUT is broadcast, and the router opens checkout with the submit response.
     */
    private void checkout(final Context context, JSONObject cartResultJSONObject, final String bizEntrance){
        final String validateMsg;
        OrderTotalComponent orderTotalComponent = null;
        AriseCartPageStructure cartPageStructure = ((AriseCartPageStructure) engine.filter(cartResultJSONObject));
        for (Component e : cartPageStructure.getStickBottom()) {
            if (e instanceof OrderTotalComponent) orderTotalComponent = (OrderTotalComponent) e;
        }
        if (orderTotalComponent == null) return;
        validateMsg = orderTotalComponent.getSubmit().getActionTip();
        if(!TextUtils.isEmpty(validateMsg)){
            Toast toastSubmit = ToastHelper.createBlackToast(context, validateMsg);
            toastSubmit.setDuration(Toast.LENGTH_SHORT);
            toastSubmit.setGravity(Gravity.CENTER,0,0);
            toastSubmit.show();
        } else{
            engine.getUltron(CartUltronService.class).queryCartSubmitData(new AbsUltronRemoteListener() {

                @Override
                public void onResultSuccess(JSONObject jsonObject) {
                    // Clearing the cache first makes the next getMiniCartData or checkout for this
                    // entrance fetch fresh cart data.
                    MiniCartDataCache.removeData(bizEntrance);
                    CartUpdateManager.dispatchCartUpdate(bizEntrance, AriseTradeAction.CHECKOUT.desc, null);
                    engine.getRouter(TradeRouter.class).gotoCheckout(engine, jsonObject, true);
                }

                @Override
                public void onResultError(MtopResponse response, String message) {
                    showErrorToastMsg(context, response.getRetMsg(), bizEntrance);
                }
            });
        }
    }

    private void startCartQuery(boolean buyNow, JSONObject jsonObject, AriseMiniCartAddListener addListener) {
        this.startCartQuery(buyNow, jsonObject, addListener, false);
    }



    /**
     * Copies the request keys into a Bundle and forces bizEntrance and addFrom to the normalized
     * entrance, overriding any addFrom the caller sent. It then sends the Ultron cart query and
     * caches the result per entrance. addListener gets the cached promotion data only when buyNow
     * is false or forceFinishCallback is true. Success and error both dismiss the shared loading
     * dialog.
     */
    private void startCartQuery(final boolean buyNow, JSONObject jsonObject, final AriseMiniCartAddListener addListener, final boolean forceFinishCallback) {
        Bundle bundle = new Bundle();
        // Values are read through fastjson getString, so numbers and nested objects are sent as
        // their string forms.
        for (String key : jsonObject.keySet()) bundle.putString(key, jsonObject.getString(key));
        if (!bundle.containsKey("fromPage")) bundle.putString("fromPage", buyNow ? "landingPage" : "detail");
        String temp = jsonObject.getString("bizEntrance");
        final String bizEntrance = TextUtils.isEmpty(temp) ? "choice" : temp;
        bundle.putString("bizEntrance", bizEntrance);
        // Unlike addToMiniCart, which keeps an addFrom the caller supplied, this query always
        // sends the entrance as addFrom.
        bundle.putString("addFrom", bizEntrance);
        UltronMtopRequest request = buildMtopRequest(bundle);
        AbsUltronRemoteListener listener = new AbsUltronRemoteListener() {
            @Override
            public void onResultSuccess(JSONObject jsonObject) {
                String jsonStr = jsonObject == null ? "null" : jsonObject.toString();
                // The cache is written before any listener call. With buyNow true and no force
                // flag, the cache is refreshed silently.
                MiniCartDataCache.updateCartData(jsonObject, bizEntrance);
                if (!buyNow || forceFinishCallback) addListener.onResultSuccess(MiniCartDataCache.getPromotionData(bizEntrance));
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onResultError(MtopResponse mtopResponse, String s) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        };
        // With a null MtopBusiness nothing is sent and neither callback runs.
        final MtopBusiness mtopBusiness = com.alibaba.android.ultron.network.a_2.a(com.alibaba.poplayer.utils.MtopProvider.getMtop(),
                request, com.alibaba.android.ultron.network.a_2.b(request));
        if (mtopBusiness != null) {
            mtopBusiness.ttid(OrangeServerConfig.clientTag);
            mtopBusiness.registerListener(listener);
            mtopBusiness.startRequest();
        }
    }

    /**
     * Starts with ultronVersion "4.1" and bizEntrance "choice", then adds every extras key after
     * those defaults. Bundle.getString yields null for missing or non-string entries, and those
     * are sent as "".
     */
    public static UltronMtopRequest buildMtopRequest(Bundle extras) {
        UltronMtopRequest request = new UltronMtopRequest("mtop.lazada.carts.ultron.query.arise", "1.0");
        request.addRequestParam("ultronVersion", "4.1");
        request.addRequestParam("bizEntrance", "choice");
        if (extras != null && !extras.isEmpty()) {
            Iterator keyIterator = extras.keySet().iterator();
            while(keyIterator.hasNext()) {
                String key = (String)keyIterator.next();
                String value = extras.getString(key);
                request.addRequestParam(key, value != null ? value : "");
            }
        }
        return request;
    }

    @Override
    public void parseCartData(String bizEntrance, JSONObject cartData) {
        AriseCartPageStructure pageStructure = (AriseCartPageStructure) engine.filter(cartData);
        //解析 cartData
        List<Component> components = pageStructure.getStickBottom();
        for (Component e : components) {
            if (TextUtils.equals(e.getTag(), "progressBar")) {
                JSONObject data = e.getComponentData();
                MiniCartDataCache.putShippingData(data, bizEntrance);
            }
            else if (TextUtils.equals(e.getTag(), "orderTotal")) {
                JSONObject data = e.getComponentData();
                MiniCartDataCache.putPromotionData(data, bizEntrance);
            }
        }
        ArrayList<String> skuIdList = new ArrayList<>();
        List<Component> cartItemComponents = pageStructure.getPageBody();
        for (int i=0; i<cartItemComponents.size(); i++) {
            JSONObject fields = cartItemComponents.get(i).getFields();
            String itemId = fields.getString("itemId");
            if (!TextUtils.isEmpty(itemId)) skuIdList.add(itemId);
        }

        for (int i=0; i<observers.size(); i++) {
            if(Config.DEBUG) {
                joinStrings(skuIdList);
            }
            if (observers.get(i) != null) {
                observers.get(i).onSkuStatusChanged(bizEntrance, skuIdList);
            }
        }
    }

    @Override
    public void openMiniCart(Context context, Map<String, String> args) {
        Bundle data = new Bundle();
        data.putBoolean("mini_checkout_tag", true);
        if (!args.containsKey("type")) args.put("type", "pdp");
        if (!args.containsKey("mainProductID")) args.put("mainProductID", "");
        for (String key : args.keySet()) {
            data.putString(key, args.get(key));
        }
        final String url = "shopapp://native.m.shop.example/mini_cart";
        Dragon dragon = Dragon.fromUrl(context, url);
        dragon.putExtras(data);
        dragon.start();
    }

    /**
     * Long toast with icon type 3, lifted by the laz_ui_adapt_94dp bottom margin. Tapping it opens
     * the mini cart for the same entrance through MiniCartProvider.
     */
    private static void showErrorToastMsg(final Context context, String msg, final String bizEntrance) {
        ToastBuilder toastBuilder = new ToastBuilder();
        toastBuilder.setDuration(Toast.LENGTH_LONG);
        toastBuilder.setMessage(msg);
        toastBuilder.setIconType(3);
        toastBuilder.setBottomMargin(context.getResources().getDimensionPixelOffset(R.dimen.laz_ui_adapt_94dp));
        toastBuilder.build(context).show(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> param = k_2.b("type", "pdp");
                param.put("bizEntrance", bizEntrance);
                MiniCartProvider.getInstance().openMiniCart(context, param);
            }
        });
    }

    /**
     * Same margin and tap behaviour as the error toast, but laid out horizontally with a view
     * action label and no icon type.
     */
    private static void showToastMsg(final Context context, String msg, final String bizEntrance) {
        ToastBuilder toastBuilder = new ToastBuilder();
        toastBuilder.setDuration(Toast.LENGTH_LONG);
        toastBuilder.setMessage(msg);
        toastBuilder.setActionText(context.getString(R.string.laz_trade_toast_action_view));
        toastBuilder.setBottomMargin(context.getResources().getDimensionPixelOffset(R.dimen.laz_ui_adapt_94dp));
        toastBuilder.useHorizontal();
        toastBuilder.build(context).show(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> param = k_2.b("type", "pdp");
                param.put("bizEntrance", bizEntrance);
                MiniCartProvider.getInstance().openMiniCart(context, param);
            }
        });
    }



}
