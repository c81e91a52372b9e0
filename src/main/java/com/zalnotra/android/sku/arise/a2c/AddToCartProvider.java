/*
 * Runs the add-to-cart flow for a SKU panel. It checks that the current selection allows a click,
 * then builds request parameters either from the data store or from the panel model. It fills in
 * source page and component, makes sure the user is logged in, and submits through the cart
 * service while a loading indicator blocks repeat submissions. When the context supplies no data
 * store, a click tracking event is also sent. Success reports a result to the panel listener and
 * dismisses the sheet. A session-invalid error triggers login and a resubmit.
 */
package com.zalnotra.android.sku.arise.a2c;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.design.toast.ToastBuilder;
import com.zalnotra.android.pdp.common.model.SkuInfoModel;
import com.zalnotra.android.pdp.common.ut.PdpUtUtils;
import com.zalnotra.android.pdp.common.utils.DimenUtils;
import com.zalnotra.android.provider.cart.LazBasicAddCartListener;
import com.zalnotra.android.provider.cart.LazCartServiceProvider;
import com.zalnotra.android.provider.login.LoginHelper;
import com.zalnotra.android.sku.arise.bottombar.SkuPanelBottombarHelper;
import com.zalnotra.android.sku.arise.bottombar.SkuPanelBottombarModel;
import com.zalnotra.android.sku.arise.core.ISkuPanelContext;
import com.zalnotra.android.sku.arise.core.ISkuPanelSheet;
import com.zalnotra.android.sku.arise.core.SkuPanelListener;
import com.zalnotra.android.sku.arise.log.SkuLog;
import com.zalnotra.android.sku.arise.model.AriseSkuPanelDataStore;
import com.zalnotra.android.sku.arise.model.SkuPanelResult;
import com.zalnotra.android.sku.model.AddToCartResponseModel;
import com.zalnotra.android.chameleon.ChameleonDimens;
import com.zalnotra.android.sku.utils.SkuResponseUtils;
import com.zaldelio.android.R;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.ut.mini.UTAnalytics;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * 处理和添加购物车相关的业务
 */
public final class AddToCartProvider {

    private Context context;
    private ISkuPanelContext skuPanelContext;
    private ISkuPanelSheet skuPanelSheet;

    /**
     * 购物车操作相关
     */
    private final LazCartServiceProvider cartService;

    /**
     * 登录相关
     */
    private LoginHelper loginHelper;

    /**
     * May be null; its presence chooses between the data-store path and the panel-model path
     * throughout this class.
     */
    private AriseSkuPanelDataStore dataStore;
    private DXRuntimeContext runtimeContext;
    /**
     * Context, sheet and data store are read once here, so later calls use these snapshots rather
     * than the context's current values.
     */
    public AddToCartProvider(ISkuPanelContext skuPanelContext) {
        this.skuPanelContext = skuPanelContext;
        this.context = skuPanelContext.getContext();
        this.skuPanelSheet = skuPanelContext.getAriseSkuPanelSheet();
        this.dataStore =  skuPanelContext.getAriseSkuPanelDataStore();
        cartService = new LazCartServiceProvider();
        loginHelper = new LoginHelper(context);
    }

    /**
     * Entry point from the panel's bottom bar; args carries the tracking values spmc, spmd and
     * arg1, and is used only when there is no data store.
     */
    public final void addToCart(SkuPanelBottombarModel bottombarModel, DXRuntimeContext runtimeContext, JSONObject args) {
        boolean canClick;
        if(dataStore != null) {
            canClick = SkuPanelBottombarHelper.canClickWithDataStore(dataStore);
        } else {
            canClick = SkuPanelBottombarHelper.canClick(skuPanelContext.getArisePdpSkuPanelSheet().getSkuPanelModel());
        }
        // Kept in a field because the error callback of submitAddToCart later needs its native
        // view to place the toast.
        this.runtimeContext = runtimeContext;
        if(canClick) {
            JSONObject extraParams;
            if(dataStore != null) {
                // 组装 addItems 参数
                extraParams = new JSONObject();
                JSONArray addItems = new JSONArray();
                JSONObject item = new JSONObject();
                // Assumes the data store holds SKU info; itemId, skuId and quantity form the
                // single entry of the addItems list.
                SkuInfoModel skuInfo = dataStore.getSkuInfo();
                item.put("itemId", skuInfo.itemId);
                item.put("skuId", skuInfo.skuId);
                item.put("quantity", Integer.valueOf(dataStore.getQuantity()));
                addItems.add(item);
                // addItems is sent as a serialized JSON string of a one-element array rather than
                // as a nested array.
                extraParams.put("addItems", addItems.toJSONString());
            } else {
                extraParams = SkuPanelBottombarHelper.buildAddToCartParams(skuPanelContext.getPanelModel(), skuPanelContext.getQuantity());
            }
            JSONObject trackingParams = bottombarModel != null ? bottombarModel.tracking : null;
            //添加到购物车
            addToCart(extraParams, trackingParams);
        } else {
            // When the selection is incomplete, a toast 96 dp above the bottom asks the user to
            // choose, and no request is made.
            String tips = context.getResources().getString(R.string.pdp_static_choose_color_and_size);
            ToastBuilder toast = new ToastBuilder();
            toast.setMessage(tips);
            toast.setBottomMargin(DimenUtils.dpToPx(96.0f));
            toast.setCustomView(runtimeContext.getNativeView());
            toast.build(context).show(null);

        }
        //埋点上报
        if(dataStore == null) {
            try {
                String spmC = args.getString("spmc");
                String spmD = args.getString("spmd");
                String arg1 = args.getString("arg1");
                HashMap<String, String> params = new HashMap<>();
                String spm = PdpUtUtils.buildSpm(spmC, spmD);
                params.put("spm", spm);
                UTOriginalCustomHitBuilder builder;
                // Builds a custom event on page "page_pdp" with id 2101, arg1 from args and an spm
                // built from spmc and spmd.
                builder = new UTOriginalCustomHitBuilder("page_pdp", 2101, arg1, null, null, params);
                Map<String, String> trackParams = builder.build();
                UTAnalytics.getInstance().getDefaultTracker().send(trackParams);
                // The context's action only handles args when the click was allowed and the
                // ChameleonDimens switch is enabled.
                if (canClick && ChameleonDimens.isEnabled() && skuPanelContext.getAction() != null) {
                    skuPanelContext.getAction().handle(args);
                }
            } catch (Exception ignore) {}
        }
    }

    final void addToCart(final JSONObject params, final JSONObject tracking) {
        // 未登录去登录，再返回
        boolean login = !LoginHelper.isLoggedIn();

        // Source fields are set in order: defaults first, then non-empty extension values override
        // them. For example, with no data store, no "fromPage" key and extension fromPage "cart",
        // the final fromPage is "cart" and fromComponent stays "pdp_skupannel".
        final Map<String, String> extension = skuPanelContext.getExtension();
        if(dataStore == null && !params.containsKey("fromPage")) {
            params.put("fromPage", "pdp");
            params.put("fromComponent", "pdp_skupannel");
        }
        if(extension != null){
            String fromPage = extension.get("fromPage");
            if(!TextUtils.isEmpty(fromPage)){
                params.put("fromPage", fromPage);
            }
            String fromComponent = extension.get("fromComponent");
            if(!TextUtils.isEmpty(fromComponent)){
                params.put("fromComponent", fromComponent);
            }
        }

        // login is true when the user is NOT logged in. In that case submission is deferred into
        // the login callback, so the request only goes out after login finishes.
        if (login) {
            this.loginHelper.loginWithContext(this.context, () -> submitAddToCart(params), false, PdpUtUtils.appendSpmToUrl("shopapp://native.m.shop.example/login?bizScene=addToCart_PDP", PdpUtUtils.buildSpm("add to cart", "1")));
        } else {
            submitAddToCart(params);
        }
    }

    /**
     * 加购相关
     */
    final void submitAddToCart(JSONObject params) {
        // While loading is visible a request is already in flight, so a second tap is ignored.
        // Both result callbacks hide loading, which reopens this gate.
        if (this.skuPanelSheet.isLoadingVisible()) {
            return;
        }
        this.skuPanelSheet.showLoading();
        this.cartService.addToCart(params, new LazBasicAddCartListener() {
            @Override
            public void onResultError(MtopResponse mtopResponse, String errorMsg) {
                // Loading is hidden before the session check so that the resubmit after login is
                // not blocked by the guard above.
                skuPanelSheet.hideLoading();
                // 未登录
                if(SkuResponseUtils.isSessionInvalid(mtopResponse)){
                    loginAndAddToCart(params);
                    return;
                }
                // Any other error is logged and its server message is shown in a toast. The sheet
                // stays open so the user can retry.
                SkuLog.log("retCode:" + mtopResponse.getRetCode() + ",retMsg:" + mtopResponse.getRetMsg());
                ToastBuilder toast = new ToastBuilder();
                toast.setMessage(mtopResponse.getRetMsg());
                toast.setBottomMargin(DimenUtils.dpToPx(96.0f));
                toast.setCustomView(runtimeContext.getNativeView());
                toast.build(context).show(null);
            }

            @Override
            public void onResultSuccess(JSONObject mtopResponseData) {
                super.onResultSuccess(mtopResponseData);
                skuPanelSheet.hideLoading();
                // The response body is re-parsed from its string form into the typed model to read
                // success and msgInfo.
                AddToCartResponseModel addToCartResponseModel = JSON.parseObject(mtopResponseData.toString(), AddToCartResponseModel.class);
                SkuLog.log("success:" + addToCartResponseModel.success + ",msgInfo:" + addToCartResponseModel.msgInfo);
                final SkuPanelListener skuPanelListener = skuPanelContext.getSkuPanelListener();
                if(skuPanelListener != null) {
                    // Without a data store the payload id is an empty string rather than null.
                    String payLoadId = skuPanelContext.getAriseSkuPanelDataStore() != null ? skuPanelContext.getAriseSkuPanelDataStore().getPayloadId() : "";
                    SkuPanelResult result = SkuPanelResult.builder().payloadId(payLoadId).action("addToCart").itemId(skuPanelContext.getItemId()).quantity(skuPanelContext.getQuantity()).from(skuPanelContext.getFrom()).scene(skuPanelContext.getScene()).finished(true).success(addToCartResponseModel.success).msgInfo(addToCartResponseModel.msgInfo).build();
                    skuPanelListener.onSkuResult(result);
                    // The sheet is dismissed only when a listener exists to receive the result;
                    // otherwise it stays open after a successful add.
                    skuPanelSheet.dismiss();
                }
            }
        });
    }

    /**
     * 登录后执行添加购物车
     */
    public final void loginAndAddToCart(JSONObject params) {
        // Whether login shows a loading state follows the ChameleonDimens switch. On success the
        // task resubmits the same params through submitAddToCart.
        boolean showLoading = ChameleonDimens.isEnabled();
        this.loginHelper.loginOrRunTask(this.context, () -> {
            this.submitAddToCart(params);
        }, PdpUtUtils.appendSpmToUrl("shopapp://native.m.shop.example/login?bizScene=addToCart_PDP", (PdpUtUtils.buildSpm("add to cart", "1"))), showLoading);
    }

}
