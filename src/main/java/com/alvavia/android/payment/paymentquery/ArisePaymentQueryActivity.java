/*
 * Asks the cashier for a payment's state and shows the answer as a list of rows, with card-number
 * or SMS validation laid over the page. The base class's onCreate runs parseIntent, then
 * initEngine, then initPageHeader, so link parameters are ready before the engine starts. The
 * engine then drives the page through the refresh callbacks. User actions go either to the
 * ValidateManager or to a new PaymentQueryContract query. Navigation goes through PaymentRouter
 * with the parsed intent data.
 */
package com.alvavia.android.payment.paymentquery;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.ultron.component.Component;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.payment.AbsArisePaymentActivity;
import com.alvavia.android.payment.core.component.PlaceOrderComponent;
import com.alvavia.android.payment.core.router.PaymentRouter;
import com.alvavia.android.payment.paymentquery.component.biz.CardNumberValidateComponent;
import com.alvavia.android.payment.paymentquery.component.biz.SmsValidateComponent;
import com.alvavia.android.payment.paymentquery.contract.PaymentQueryContract;
import com.alvavia.android.payment.paymentquery.engine.PaymentQueryEngine;
import com.alvavia.android.payment.paymentquery.intercept.PaymentQueryIntercept;
import com.alvavia.android.payment.paymentquery.manager.ValidateManager;
import com.alvavia.android.payment.paymentquery.mapping.PaymentQueryComponentMapping;
import com.alvavia.android.payment.paymentquery.parser.QueryIntentData;
import com.alvavia.android.payment.utils.PaymentHelper;
import com.alvavia.android.payment.utils.RedirectUrlBuilder;
import com.alvavia.android.payment.widget.LoadingDialogFactory;
import com.zalnotra.android.trade.kit.core.TradeEngineConfig;
import com.zalnotra.android.trade.kit.core.adapter.LazTradeRecyclerAdapter;
import com.zaldelio.android.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The payment query page (link .../paymentquery, built by the payment page after Pay Now with the
 * checkout order and cashier request): asks the cashier for the payment's state, shows what the
 * answer holds (still paying, pay again, feedback), lets the result action poll again or go on to
 * its redirect (the result page), and shows card-number or SMS validation over the page.
 */
public class ArisePaymentQueryActivity extends AbsArisePaymentActivity implements PaymentQueryPage {

    /**
     * Filled by parseIntent. Its params map is never null, so the getters below read it without a
     * check.
     */
    private QueryIntentData intentData;
    private TextView titleView;
    private LazTradeRecyclerAdapter adapter;
    private ValidateManager validateManager;
    /**
     * Raised by one on every parseIntent call and exposed through getEntranceTimes.
     */
    private int entranceTimes;

    @Override
    public void parseIntent(Intent intent) {
        QueryIntentData data = new QueryIntentData();
        data.params = new HashMap<>();
        Uri uri = intent != null ? intent.getData() : null;
        // The router's link wraps the page link (or the web result link) it was opened with.
        if (uri != null && uri.isHierarchical() && !TextUtils.isEmpty(uri.getQueryParameter("__original_url__"))) {
            uri = Uri.parse(Uri.decode(uri.getQueryParameter("__original_url__")));
        }
        if (uri != null) {
            // The parameters come from the query of the chosen link, outer or inner.
            data.params.putAll(RedirectUrlBuilder.buildParams(uri, uri.getEncodedQuery()));
        }
        // Because this put runs after putAll, the intent extra wins over a link parameter of the
        // same name.
        if (intent != null && intent.getStringExtra("reasonCollectionPopUp") != null) {
            data.params.put("reasonCollectionPopUp", intent.getStringExtra("reasonCollectionPopUp"));
        }
        data.subServiceOption = (String) data.params.get("subServiceOption");
        this.intentData = data;
        // Counted after intentData is set, so a later call both replaces the data and raises the
        // count.
        this.entranceTimes++;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_arise_payment_query;
    }

    @Override
    public void initEngine() {
        // The config is assembled before the engine exists, and the engine reads everything from
        // it when it is created.
        TradeEngineConfig.Builder builder = new TradeEngineConfig.Builder();
        builder.setUltronEngine(new com.alvavia.android.payment.paymentquery.ultron.CashierUltronEngine());
        builder.setComponentListeners(new PaymentQueryIntercept());
        builder.setComponentMapping(new PaymentQueryComponentMapping());
        builder.setSegmentFilter(new com.ali.ha.fulltrace.logger.a_2());
        builder.setWidgetFactory(new LoadingDialogFactory());
        builder.setRouter(new PaymentRouter());
        // The base class releases mEngine in onDestroy.
        this.mEngine = new PaymentQueryEngine(this, new TradeEngineConfig(builder));
        // The views can be looked up here because the base onCreate sets the layout before calling
        // initEngine.
        this.titleView = findViewById(R.id.tv_payment_query_title);
        RecyclerView list = findViewById(R.id.rv_payment_query);
        // The adapter and the ValidateManager both hold mEngine, so they must be built after it.
        this.adapter = new LazTradeRecyclerAdapter(this, this.mEngine);
        list.setAdapter(this.adapter);
        this.validateManager = new ValidateManager(this.mEngine, (ViewGroup) findViewById(R.id.fl_payment_query_validate));
        // The engine starts last, with the link parameters as a Bundle. Any page callback it makes
        // then finds titleView, the adapter and validateManager already set.
        this.mEngine.onCreate(PaymentHelper.mapToBundle(this.intentData.params));
    }

    @Override
    public void initPageHeader() {
        // This is the default title. refreshPageHeader replaces it when the header component
        // carries a non-empty title.
        updatePageTitle(getString(R.string.payment_title));
    }

    @Override
    public boolean containClearFlag() {
        // True only for the value "true" in any case. A missing wxvNoHistory gives false, because
        // equalsIgnoreCase(null) is false.
        return "true".equalsIgnoreCase((String) this.intentData.params.get("wxvNoHistory"));
    }

    @Override
    protected void onDestroy() {
        // The overlay is torn down before the base class dismisses loading and releases the
        // engine.
        this.validateManager.destroy();
        super.onDestroy();
    }

    @Override
    public void updatePageTitle(String pageTitle) {
        this.titleView.setText(pageTitle);
    }

    @Override
    public void updatePageTitleBackIcon(int iconResource) {
        // A relative drawable puts the icon at the start side: on the left in left-to-right
        // layouts and on the right in right-to-left ones.
        this.titleView.setCompoundDrawablesRelativeWithIntrinsicBounds(iconResource, 0, 0, 0);
    }

    @Override
    public void refreshPageHeader(Component component) {
        // A missing or empty title keeps the current one.
        String title = component != null && component.getFields() != null ? component.getFields().getString("title") : null;
        if (!TextUtils.isEmpty(title)) {
            updatePageTitle(title);
        }
    }

    @Override
    public void refreshPageTopPopup(Component component) {
    }

    /** Validation components open over the page; the others are the page's rows. */
    @Override
    public void refreshPageBody(List<Component> components) {
        // Validation components are shown as overlays and kept out of the list; the other rows
        // keep their order. For example, [status, SMS validate, action] shows the SMS overlay and
        // gives the adapter [status, action].
        List<Component> rows = new ArrayList<>();
        for (Component component : components) {
            if (component instanceof CardNumberValidateComponent || component instanceof SmsValidateComponent) {
                this.validateManager.showValidate(component);
            } else {
                rows.add(component);
            }
        }
        this.adapter.setData(rows);
    }

    @Override
    public void showEmpty(List<Component> components) {
        // The empty state takes the same split as a normal body.
        refreshPageBody(components);
    }

    @Override
    public void refreshList() {
        // Redraws the rows the adapter already holds, without new data.
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public void onPlaceOrderClick(PlaceOrderComponent component) {
        // A place-order click sends a one-off query, not a poll.
        doAsyncRequest(component);
    }

    @Override
    public void queryValidateSendCodeClick() {
        // Each of the four validation actions is handed to the ValidateManager unchanged.
        this.validateManager.sendSmsCode();
    }

    @Override
    public void queryValidateSMSConfirmClick(String smsCode) {
        this.validateManager.smsConfirm(smsCode);
    }

    @Override
    public void queryValidateCardNumberConfirmClick(String cardNumber) {
        this.validateManager.cardNumberConfirm(cardNumber);
    }

    @Override
    public void queryValidateCancelClick() {
        this.validateManager.cancelValidate();
    }

    @Override
    public void doAsyncRequest(Component asyncComponent) {
        doAsyncRequest(asyncComponent, false);
    }

    @Override
    public void doAsyncRequest(Component asyncComponent, boolean isPoll) {
        // Each call builds a fresh contract on the shared engine. isPoll marks the request as a
        // repeated state check.
        new PaymentQueryContract(this.mEngine).queryAsync(asyncComponent, isPoll);
    }

    @Override
    public boolean doPost302Redirect(String url, JSONObject postParams, JSONObject headerParams, boolean needRedirect) {
        // The router gets the whole intentData along with the redirect.
        return PaymentRouter.postRedirect(this, url, postParams, headerParams, needRedirect, this.intentData);
    }

    @Override
    public boolean doJumpNextUrl(String url, boolean refresh, boolean finish, boolean clearTop) {
        // jumpNextUrl takes finish before refresh, the opposite of this method's parameter order.
        return PaymentRouter.jumpNextUrl(this, url, finish, refresh, this.intentData.subServiceOption, clearTop);
    }

    @Override
    public String getChannelCode() {
        // Null when the link had no channelCode.
        return (String) this.intentData.params.get("channelCode");
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public int getEntranceTimes() {
        return this.entranceTimes;
    }

    @Override
    public void hideMaskView() {
        this.validateManager.hideView();
    }

    @Override
    public void showErrorView(String message) {
        // Shows the message as a text toast.
        androidx.savedstate.AppUtils.showTextToast(this, message);
    }

    @Override
    public void showError(String apiName, String errorMsg, String msgCode, String jsonResponse, String showMsg) {
        // Loading is dismissed first. The server's error text is shown when present, otherwise the
        // generic network error string.
        dismissLoading();
        if (!TextUtils.isEmpty(errorMsg)) {
            androidx.savedstate.AppUtils.showTextToast(this, errorMsg);
        } else {
            androidx.savedstate.AppUtils.showToast(R.string.network_error_toast, this);
        }
    }

    @Override
    public void showTips(String title, String message) {
        // Only dismisses loading; no title or message is shown.
        dismissLoading();
    }

    @Override
    public void removeComponent(Component component) {
    }

    @Override
    public Context getPageContext() {
        return this;
    }

    @Override
    public String getTradeBizName() {
        // The same name is used for the trade business, the page name and the tracking page.
        return "payment_query";
    }

    @Override
    public String getPageName() {
        return "payment_query";
    }

    @Override
    public String getPageSpmB() {
        return "payment_query";
    }

    @Override
    public void close() {
        // Closes the page the same way finishActivity does.
        finish();
    }
}
