/*
 * Runs add-to-cart and buy-now requests for the page and reports their outcome. addToCart shows a
 * loading dialog and sends the request through LazCartServiceProvider. Its listener dismisses that
 * dialog, shows the result on the presenter's view while it is attached, and posts tracking and
 * alarm events; a session-expired error is passed back to the presenter's addToCartWithLogin
 * instead. buyNow and buyFlexibleCombo hand parameters to the cart service's buy-now flow and
 * track success or failure. setCartExtras must run before addToCart, because each call gives its
 * listener the value current at that moment.
 */
package com.alvavia.android.pdp.business.atc;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ali.ha.fulltrace.UtTrackHelper;
import com.ali.ha.fulltrace.logger.FullTraceLogger;
import com.alvavia.android.compat.utils.MrvLogger;
import com.alvavia.android.login.LoginUtils;
import com.alvavia.android.pdp.business.bottombar.AriseBottomBarPresenter;
import com.alvavia.android.pdp.business.bottombar.IBottombarView;
import com.alvavia.android.pdp.core.IPageContext;
import com.alvavia.android.pdp.core.PageContext;
import com.alvavia.android.pdp.core.detail.AriseDetailStatus;
import com.zalnotra.android.chameleon.expression.ObservableListCallback;
import com.zalnotra.android.component.hilux.HiluxOriginalError;
import com.zalnotra.android.component.utils.TrackingUtils;
import com.zalnotra.android.pdp.common.eventcenter.EventCenter2;
import com.zalnotra.android.pdp.module.detail.model.AddToCartResponseModel;
import com.zalnotra.android.pdp.monitor.LazDetailAlarmEvent;
import com.zalnotra.android.provider.cart.LazBasicAddCartListener;
import com.zalnotra.android.provider.cart.LazCartServiceProvider;
import com.zalnotra.android.uikit.view.LoadingDialog;

import mtopsdk.mtop.domain.MtopResponse;

public final class AddToCartDataSource {
    @NonNull
    private final LazCartServiceProvider cartServiceProvider;
    @NonNull
    private final AddToCartTarget target;
    private Activity activity;
    private AriseDetailStatus detailStatus;
    private IPageContext pageContext;
    private LoadingDialog loadingDialog;
    private LoadingDialog attachedDialog;

    private JSONObject cartExtras;

    public AddToCartDataSource(IPageContext pageContext, @NonNull AddToCartTarget target) {
        this.pageContext = pageContext;
        this.activity = pageContext.getActivity();
        this.target = target;
        this.cartServiceProvider = new LazCartServiceProvider();
        // detailStatus stays null when the page has no detail presenter; only buyNow reads it.
        if (this.pageContext.getSilkRoadDetailPresenter() != null) {
            this.detailStatus = this.pageContext.getSilkRoadDetailPresenter().getDetailStatus();
        }
        // Created once on the page activity and reused by every addToCart that does not show its
        // dialog on the other activity.
        loadingDialog = new LoadingDialog(this.activity);
    }

    public final void addToCart(@NonNull JSONObject addParams) {
        if (pageContext instanceof PageContext) {
            Activity activity = ((PageContext) pageContext).getOtherActivity();
            if (activity != null && !activity.isFinishing()) {
                // The dialog goes on the other activity while it is live, so it is visible there;
                // otherwise the page's own loadingDialog is shown.
                attachedDialog = new LoadingDialog(activity);
                attachedDialog.show();
            } else {
                loadingDialog.show();
            }

        } else {
            loadingDialog.show();
        }
        LoginUtils.logInfo("addToCart:" + addParams);
        // Removed from the caller's own object before sending, so the flag never reaches the cart
        // request and is also gone if the params are retried after login.
        addParams.remove("HAS_SMS");
        // The listener captures cartExtras here; a later setCartExtras does not affect a request
        // already sent.
        LazCartServiceProvider.addToCart(addParams, new LazBasicAddCartListener(cartExtras) {
            @Override
            public void onResultError(MtopResponse response, String errorMessage) {
                dismissDialog(AddToCartDataSource.this);
                // A session-expired code sends the same params to addToCartWithLogin instead of
                // showing an error. The callbacks cast target to AriseBottomBarPresenter, so
                // target must be one.
                boolean expire = response != null && "FAIL_SYS_SESSION_EXPIRED".equalsIgnoreCase(response.getRetCode());
                if (expire) {
                    ((AriseBottomBarPresenter) target).addToCartWithLogin(addParams);
                } else {
                    // The response can be null here, for example after a network failure.
                    String errCode = response != null ? response.getRetCode() : null, errMessage = response != null ? response.getRetMsg() : null;
                    // Map the raw mtop error to a displayable message
                    try {
                        // If any translation step throws, errMessage keeps the raw retMsg, which
                        // may be null.
                        FullTraceLogger.prepare();
                        ObservableListCallback errorTranslator = new ObservableListCallback("pdp");
                        HiluxOriginalError originalError = new HiluxOriginalError();
                        originalError.origErrorCode = errCode;
                        originalError.origErrorMessage = errMessage;
                        errMessage = errorTranslator.getErrorMessage(originalError);
                    } catch (Throwable ignored) {
                    }
                    AriseBottomBarPresenter presenter = (AriseBottomBarPresenter) target;
                    // The result is shown only while the view is attached; otherwise it is dropped
                    // without notice.
                    if (presenter.isViewAttached()) {
                        presenter.getView().showAddToCartResult(false, errMessage);
                    }
                }
                // Runs for every error, including session expiry, so a failed attempt is tracked
                // even when a login retry follows; each field is null when response is null.
                TrackingUtils.reportAddToCart("0", response != null ? response.getRetMsg() : null, response != null ? response.getRetCode() : null,
                        response != null ? UtTrackHelper.startBuilder("").append(response.getResponseCode()).toString() : null);
                // The same alarm type is posted here for request errors and below for business
                // failures in a successful response.
                LazDetailAlarmEvent event = LazDetailAlarmEvent.ofType(1019);
                event.putArg("retCode", response != null ? response.getRetCode() : null);
                event.putArg("errorCode", response != null ? String.valueOf(response.getResponseCode()) : null);
                EventCenter2.getInstance().post(event);
            }

            @Override
            public void onResultSuccess(JSONObject resultJSON) {
                // The base listener handles the result before the dialog is dismissed.
                super.onResultSuccess(resultJSON);
                dismissDialog(AddToCartDataSource.this);
                // Parsed through its string form; success and msgInfo drive both the shown message
                // and the tracking.
                AddToCartResponseModel responseModel = JSON.parseObject(resultJSON.toString(), AddToCartResponseModel.class);
                AriseBottomBarPresenter presenter = (AriseBottomBarPresenter) target;
                if (presenter.isViewAttached()) {
                    presenter.getView().showAddToCartResult(responseModel.success, responseModel.msgInfo);
                }
                // A response that arrives but reports success false raises the same alarm with
                // retCode ServerBizError and errorCode SUCCESS, keeping it apart from request
                // errors.
                if (!responseModel.success) {
                    LazDetailAlarmEvent event = LazDetailAlarmEvent.ofType(1019);
                    event.putArg("retCode", "ServerBizError");
                    event.putArg("errorCode", "SUCCESS");
                    EventCenter2.getInstance().post(event);
                }
                // Always tracked with SUCCESS and 200; only the first argument, 1 or 0, carries
                // the business result.
                TrackingUtils.reportAddToCart(responseModel.success ? "1" : "0",
                        responseModel.msgInfo, "SUCCESS", "200");

            }
        });
    }

    /**
     * Only the dialog that addToCart showed is dismissed. attachedDialog is cleared once it is
     * dismissed, so it takes priority only for the call that set it.
     */
    static void dismissDialog(AddToCartDataSource dataSource) {
        if (dataSource.attachedDialog != null) {
            dataSource.attachedDialog.dismiss();
            dataSource.attachedDialog = null;
        } else {
            dataSource.loadingDialog.dismiss();
        }
    }

    /**
     * Passes params unchanged with empty extras; success is tracked as soon as the call returns
     * without throwing, and any exception is reported and tracked with its message.
     */
    public final void buyFlexibleCombo(JSONObject params) {
        try {
            cartServiceProvider.buyNowFromActivity(activity, params,
                    new JSONObject());
            TrackingUtils.reportBuyNow("1", "SUCCESS");
        } catch (Exception e) {
            MrvLogger.reportException("pdp", "AddToCartDataSource.buyFlexibleCombo", e);
            TrackingUtils.reportBuyNow("0", e.getMessage());
        }
    }

    public final void buyNow(JSONObject params, JSONObject bundleItem) {
        try {
            detailStatus.getSelectedSku();
            params.remove("HAS_SMS");
            // Only the first addItems entry is used. Example: [{itemId:1, skuId:2, quantity:1,
            // attributes:{c:red}}] becomes {itemId:1, skuId:2, quantity:1, attrs:{c:red}}, and
            // then bundleItem is merged over it.
            JSONArray addItems=params.getJSONArray("addItems");
            JSONObject item = addItems.getJSONObject(0);
            // This removes attributes from the caller's item itself, not only from the copy built
            // next.
            JSONObject attributes = (JSONObject) item.remove("attributes");
            JSONObject param = new JSONObject(item);
            param.put("attrs", attributes);

            if (bundleItem != null) {
                // putAll overwrites any same-named key already in param.
                param.putAll(bundleItem);
            }
            cartServiceProvider.buyNowFromActivity(activity, param,
                    new JSONObject());
            TrackingUtils.reportBuyNow("1", "SUCCESS");
        } catch (Exception e) {
            MrvLogger.reportException("pdp", "AddToCartDataSource.buyNow", e);
            TrackingUtils.reportBuyNow("0", e.getMessage());
        }

    }

    /**
     * Read by the next addToCart call.
     */
    public final void setCartExtras(JSONObject cartExtras) {
        this.cartExtras = cartExtras;
    }

}
