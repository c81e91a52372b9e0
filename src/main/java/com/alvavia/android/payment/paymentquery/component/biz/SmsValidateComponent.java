/*
 * Caches the settings of an SMS one-time-code check on reload and fills in defaults where keys are
 * missing. These include the phone number, button and send texts, resend limit, countdown, input
 * regex, send modes and nested risk and OTP objects. User input and choices go back through
 * writeField under smsCode, sendCode, action, selectedMsisdnid and selectedPhoneNum.
 */
package com.alvavia.android.payment.paymentquery.component.biz;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.payment.core.component.ArisePaymentBaseComponent;
import com.alvavia.android.payment.utils.PaymentFieldUtils;

public class SmsValidateComponent extends ArisePaymentBaseComponent {

    private static final long serialVersionUID = -4438113867661678781L;
    private String title;

    private String phoneNumber;

    private String submitButtonLabel;

    private boolean hiddenCountDown;

    private int canResendTimes;

    private int countDown;

    private String validateRegex;

    private boolean manualSend;

    private boolean autoSend;

    private String sendText;

    private String resendText;

    private String selectedPhoneNum;

    private JSONObject riskRenderParams;

    private JSONObject otpResult;

    private String otpTitle;

    public String getTitle() {
        return title;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getSubmitButtonLabel() {
        return submitButtonLabel;
    }

    public boolean isHiddenCountDown() {
        return hiddenCountDown;
    }

    public int getCanResendTimes() {
        return canResendTimes;
    }

    public int getCountDown() {
        return countDown;
    }

    /**
     * Like the card-number check, this reads riskTriggerVersion live from fields, and only exactly
     * "v2" returns true.
     */
    public boolean isFullScreenValidate() {
        return TextUtils.equals("v2", fields.getString("riskTriggerVersion"));
    }

    public String getSelectedPhoneNum() {
        return selectedPhoneNum;
    }

    public JSONObject getRiskRenderParams() {
        return riskRenderParams;
    }

    public JSONObject getOtpResult() {
        return otpResult;
    }

    public String getOtpTitle() {
        return otpTitle;
    }

    public SmsValidateComponent(JSONObject fields) {
        super(fields);
    }

    @Override
    public void reload(JSONObject fields) {
        // super.reload must run first so getFields returns the new data before the values below
        // are cached.
        super.reload(fields);
        JSONObject data = getFields();
        title = PaymentFieldUtils.getString("title", null, data);
        phoneNumber = PaymentFieldUtils.getString("phoneNumber", null, data);
        submitButtonLabel = PaymentFieldUtils.getString("submitButtonLabel", null, data);
        hiddenCountDown = PaymentFieldUtils.getBoolean(data, "hiddenCountDown", false);
        // By default a code must be exactly six digits: "123456" matches, but "12345" and
        // "1234567" don't.
        validateRegex = PaymentFieldUtils.getString("validateRegex", "^\\d{6}$", data);
        manualSend = PaymentFieldUtils.getBoolean(data, "manualSend", false);
        // autoSend defaults to true and manualSend to false, so a response naming neither reports
        // isAutoSend true and isManualSend false.
        autoSend = PaymentFieldUtils.getBoolean(data, "autoSend", true);
        sendText = PaymentFieldUtils.getString("sendText", null, data);
        // canResendTimes falls back to 1, and countDown below falls back to 60, when the key is
        // absent.
        canResendTimes = PaymentFieldUtils.getInt(1, data, "canResendTimes");
        selectedPhoneNum = PaymentFieldUtils.getString("selectedPhoneNum", null, data);
        riskRenderParams = PaymentFieldUtils.getJSONObject(data, "riskRenderParams");
        otpResult = PaymentFieldUtils.getJSONObject(data, "otpResult");
        countDown = PaymentFieldUtils.getInt( 60, data,"countDown");
        resendText = PaymentFieldUtils.getString("resendText", null, data);
        otpTitle = PaymentFieldUtils.getString("otpTitle", null, data);
    }

    public String getSendText() {
        return sendText;
    }

    public String getValidateRegex() {
        return validateRegex;
    }

    public boolean isManualSend() {
        return manualSend;
    }

    public boolean isAutoSend() {
        return autoSend;
    }

    /**
     * Like the other setters, this writes only to the fields and leaves every cached getter
     * unchanged until the next reload.
     */
    public void setSmsCode(String smsCode) {
        writeField("smsCode", smsCode);
    }

    public void setSendCode(boolean changeState) {
        writeField("sendCode", changeState);
    }

    public void setAction(String action) {
        writeField("action", action);
    }

    public void setSelectedMsisdnid(String selectedMsisdnid) {
        writeField("selectedMsisdnid", selectedMsisdnid);
    }

    /**
     * Writes the chosen number to the fields only, so getSelectedPhoneNum still returns the value
     * cached at the last reload.
     */
    public void setSelectedPhoneNum(String selectedPhoneNum) {
        writeField("selectedPhoneNum", selectedPhoneNum);
    }

    public String getResendText() {
        return resendText;
    }
}
