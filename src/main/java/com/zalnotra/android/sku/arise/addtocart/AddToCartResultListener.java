package com.zalnotra.android.sku.arise.addtocart;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.design.toast.ToastBuilder;
import com.zalnotra.android.pdp.common.utils.DimenUtils;
import com.zalnotra.android.provider.cart.LazBasicAddCartListener;
import com.zalnotra.android.sku.arise.core.SkuPanelListener;
import com.zalnotra.android.sku.arise.log.SkuLog;
import com.zalnotra.android.sku.arise.model.SkuPanelResult;
import com.zalnotra.android.sku.model.AddToCartResponseModel;
import com.zalnotra.android.sku.utils.SkuResponseUtils;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * The answer to the sku panel's add-to-cart request. The loading view goes away first; an ended
 * session signs the user in and sends the same request again, another error is shown in a toast.
 * A success is reported to the panel's listener as an "addToCart" result, and the panel closes.
 * The panel model's report values go with the request as cart extras.
 */
final class AddToCartResultListener extends LazBasicAddCartListener {
    private final AddToCartController controller;
    private final JSONObject params;

    AddToCartResultListener(AddToCartController controller, JSONObject reportJson, JSONObject params) {
        super(reportJson);
        this.controller = controller;
        this.params = params;
    }

    @Override
    public void onResultError(MtopResponse mtopResponse, String errorMsg) {
        // The loading view is hidden on every error path, including the one that sends the request
        // again after sign-in.
        controller.panelSheet.hideLoading();
        if (SkuResponseUtils.isSessionInvalid(mtopResponse)) {
            // No toast and no log for an ended session; the request goes out again once the user
            // has signed in.
            controller.addToCartWithLogin(params);
            return;
        }
        // The server's message is used whenever a response exists; errorMsg only covers a null
        // response.
        String message = mtopResponse != null ? mtopResponse.getRetMsg() : errorMsg;
        SkuLog.log("add to cart failed: " + message);
        ToastBuilder builder = new ToastBuilder();
        builder.setMessage(message);
        // The bottom margin is given in dp and converted to pixels for this screen.
        builder.setBottomMargin(DimenUtils.dpToPx(96.0F));
        builder.build(controller.context).show(null);
    }

    @Override
    public void onResultSuccess(JSONObject data) {
        super.onResultSuccess(data);
        controller.panelSheet.hideLoading();
        // A null body still gives a model with its default success and msgInfo, so a set listener
        // is always called.
        AddToCartResponseModel response = data == null ? new AddToCartResponseModel()
                : JSON.parseObject(data.toString(), AddToCartResponseModel.class);
        SkuLog.log("success:" + response.success + ",msgInfo:" + response.msgInfo);
        SkuPanelListener listener = controller.panelContext.getSkuPanelListener();
        // Without a listener the panel stays open.
        if (listener != null) {
            SkuPanelResult.SkuPanelResultBuilder builder = SkuPanelResult.builder();
            builder.setAction("addToCart");
            builder.setItemId(controller.panelContext.getItemId());
            builder.setSkuId(controller.panelContext.getSkuId());
            builder.setQuantity(controller.panelContext.getQuantity());
            builder.setFrom(controller.panelContext.getFrom());
            builder.setScene(controller.panelContext.getScene());
            builder.setSuccess(response.success);
            builder.setMessage(response.msgInfo);
            listener.onSkuResult(builder.build());
            // The panel closes after the callback, so the listener gets the result while the panel
            // is still shown.
            controller.panelSheet.dismiss();
        }
    }
}
