/*
 * Declares the operations a payment-query screen offers: updates to the page title and back icon,
 * order placement, and SMS and card-number validation actions. It also covers async component
 * requests with an optional poll flag, and POST redirects and URL jumps that report their outcome
 * as a boolean. Loading, error and mask views are controlled here too, along with finishing the
 * activity.
 */
package com.alvavia.android.payment.paymentquery;

import com.alibaba.android.ultron.component.Component;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.payment.IArisePaymentBasePage;
import com.alvavia.android.payment.core.component.PlaceOrderComponent;

public interface PaymentQueryPage extends IArisePaymentBasePage {
	
	void updatePageTitle(String pageTitle);
	
	void updatePageTitleBackIcon(int iconResource);
	
    void onPlaceOrderClick(PlaceOrderComponent component);
    
    void queryValidateSendCodeClick();
    
    void queryValidateSMSConfirmClick(String smsCode);
    
    void queryValidateCardNumberConfirmClick(String cardNumber);
    
    void queryValidateCancelClick();
    
    void doAsyncRequest(Component asyncComponent);
    
    void doAsyncRequest(Component asyncComponent, boolean isPoll);
    
    boolean doPost302Redirect(String url, JSONObject postParams, JSONObject headerParams, boolean needRedirect);
    
    boolean doJumpNextUrl(String url, boolean refresh, boolean finish, boolean clearTop);
    
	String getChannelCode();
	
	void finishActivity();
	
	int getEntranceTimes();
	
	void hideMaskView();
	
    void showErrorView(String s);
	
	void showLoading();
	
	void dismissLoading();
}
