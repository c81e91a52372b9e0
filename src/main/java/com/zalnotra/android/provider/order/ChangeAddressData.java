/*
 * Parses a JSON response for an address change into display strings, receiver details, an optional
 * list of title/text pairs and optional otpPopInfo settings. The top-level constructor reads the
 * response and hands nested objects to OtpPopInfoBean, which in turn hands its otpPopButton object
 * to OtpPopButtonBean. The top-level and both popup constructors catch every Throwable, so a bad
 * value leaves a partly filled object rather than throwing. Keys that are absent or hold empty
 * objects leave their fields null. Callers read the parsed values through getters, and only
 * otpPopInfo can be replaced on the outer object afterwards.
 */
package com.zalnotra.android.provider.order;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class ChangeAddressData {
    /**
     * Stays null, not an empty list, when the response has no additionalInfo array or an empty
     * one; otherwise it holds one AdditionalInfoBean per array element, in array order.
     */
    private ArrayList additionalInfoList;
    private String buttonText;
    private String confirmTips;
    private String errorText;
    private String fullAddress;
    private String fullName;
    private String headerTitle;
    private String mobileNo;
    /**
     * Null unless the response carries a non-empty otpPopInfo object or setOtpPopInfo assigns one.
     */
    private OtpPopInfoBean otpPopInfo;
    private String successText;

    public static class AdditionalInfoBean {
        private String text;
        private String title;

        /**
         * Has no try block, so a null argument throws NullPointerException to the caller; inside
         * the ChangeAddressData constructor that throw stops the rest of the parsing.
         */
        public AdditionalInfoBean(JSONObject jSONObject) {
            this.text = jSONObject.getString("text");
            this.title = jSONObject.getString("title");
        }

        public String getText() {
            return this.text;
        }

        public String getTitle() {
            return this.title;
        }

        public void setText(String str) {
            this.text = str;
        }

        public void setTitle(String str) {
            this.title = str;
        }
    }

    public static class OtpPopButtonBean {
        private String cancelButtonText;
        private String confirmButtonText;
        private String resendCodeButtonText;
        private String resendCodeText;
        private String text;
        private String title;
        private String validateResultText;
        private String value;

        /**
         * Keys are read one after another inside one try, so a throwable at any key leaves that
         * field and every later one null.
         */
        public OtpPopButtonBean(JSONObject jSONObject) {
            try {
                this.cancelButtonText = jSONObject.getString("cancelButtonText");
                this.confirmButtonText = jSONObject.getString("confirmButtonText");
                this.resendCodeButtonText = jSONObject.getString("resendCodeButtonText");
                this.text = jSONObject.getString("text");
                this.title = jSONObject.getString("title");
                this.validateResultText = jSONObject.getString("validateResultText");
                this.resendCodeText = jSONObject.getString("resendCodeText");
            } catch (Throwable unused) {
            }
        }

        public String getCancelButtonText() {
            return this.cancelButtonText;
        }

        public String getConfirmButtonText() {
            return this.confirmButtonText;
        }

        public String getResendCodeButtonText() {
            return this.resendCodeButtonText;
        }

        public String getResendCodeText() {
            return this.resendCodeText;
        }

        public String getText() {
            return this.text;
        }

        public String getTitle() {
            return this.title;
        }

        public String getValidateResultText() {
            return this.validateResultText;
        }

        public String getValue() {
            return this.value;
        }

        public void setCancelButtonText(String str) {
            this.cancelButtonText = str;
        }

        public void setConfirmButtonText(String str) {
            this.confirmButtonText = str;
        }

        public void setResendCodeButtonText(String str) {
            this.resendCodeButtonText = str;
        }

        public void setResendCodeText(String str) {
            this.resendCodeText = str;
        }

        public void setText(String str) {
            this.text = str;
        }

        public void setTitle(String str) {
            this.title = str;
        }

        public void setValidateResultText(String str) {
            this.validateResultText = str;
        }

        public void setValue(String str) {
            this.value = str;
        }
    }

    public static class OtpPopInfoBean {
        private String challengeRenderValue;
        private String challengeType;
        private String errorText;
        private String extendInfo;
        private String nextStep;
        private OtpPopButtonBean otpPopButton;
        private String remainTryTimes;
        private int verificationCodeSize;

        /**
         * Reads the keys in a fixed order inside one try; a throwable at any step leaves that
         * field and all later ones at their defaults, null for strings and 0 for
         * verificationCodeSize.
         */
        public OtpPopInfoBean(JSONObject jSONObject) {
            try {
                this.challengeRenderValue = jSONObject.getString("challengeRenderValue");
                this.challengeType = jSONObject.getString("challengeType");
                this.extendInfo = jSONObject.getString("extendInfo");
                this.nextStep = jSONObject.getString("nextStep");
                this.remainTryTimes = jSONObject.getString("remainTryTimes");
                this.errorText = jSONObject.getString("errorText");
                // The button bean is built only for a present, non-empty object, so
                // getOtpPopButton returns null otherwise.
                JSONObject popButtonJson = jSONObject.getJSONObject("otpPopButton");
                if (!(popButtonJson == null || popButtonJson.isEmpty())) {
                    this.otpPopButton = new OtpPopButtonBean(popButtonJson);
                }
                // getIntValue yields 0 for a missing key. A response without verificationCodeSize,
                // or with 0 or -3, therefore ends up as 6, while a response giving 4 keeps 4. If
                // an earlier step throws, this step never runs and the field stays 0.
                this.verificationCodeSize = jSONObject.getIntValue("verificationCodeSize");
                if (this.verificationCodeSize <= 0) {
                    this.verificationCodeSize = 6;
                }
            } catch (Throwable unused) {
            }
        }

        public String getChallengeRenderValue() {
            return this.challengeRenderValue;
        }

        public String getChallengeType() {
            return this.challengeType;
        }

        public String getErrorText() {
            return this.errorText;
        }

        public String getExtendInfo() {
            return this.extendInfo;
        }

        public String getNextStep() {
            return this.nextStep;
        }

        public OtpPopButtonBean getOtpPopButton() {
            return this.otpPopButton;
        }

        public String getRemainTryTimes() {
            return this.remainTryTimes;
        }

        public int getVerificationCodeSize() {
            return this.verificationCodeSize;
        }

        public void setChallengeRenderValue(String str) {
            this.challengeRenderValue = str;
        }

        public void setChallengeType(String str) {
            this.challengeType = str;
        }

        public void setErrorText(String str) {
            this.errorText = str;
        }

        public void setExtendInfo(String str) {
            this.extendInfo = str;
        }

        public void setNextStep(String str) {
            this.nextStep = str;
        }

        public void setOtpPopButton(OtpPopButtonBean otpPopButtonBean) {
            this.otpPopButton = otpPopButtonBean;
        }

        public void setRemainTryTimes(String str) {
            this.remainTryTimes = str;
        }

        public void setVerificationCodeSize(int i) {
            this.verificationCodeSize = i;
        }
    }

    /**
     * Reads keys in a fixed order inside one try, and a throwable at any step leaves that field
     * and all later ones null. For example, a non-object element in additionalInfo also leaves
     * successText, errorText and otpPopInfo unset.
     */
    public ChangeAddressData(JSONObject jSONObject) {
        JSONObject otpPopInfoJson;
        try {
            this.buttonText = jSONObject.getString("buttonText");
            this.confirmTips = jSONObject.getString("confirmTips");
            this.headerTitle = jSONObject.getString("headerTitle");
            if (jSONObject.containsKey("result")) {
                jSONObject.getBoolean("result").booleanValue();
            }
            // fullAddress is read only from a non-empty receiveAddress object, and fullName and
            // mobileNo only from a non-empty receiver object nested inside it; otherwise they stay
            // null.
            JSONObject receiveAddressJson = jSONObject.getJSONObject("receiveAddress");
            if (!(receiveAddressJson == null || receiveAddressJson.isEmpty())) {
                this.fullAddress = receiveAddressJson.getString("fullAddress");
                JSONObject receiverJson = receiveAddressJson.getJSONObject("receiver");
                if (!(receiverJson == null || receiverJson.isEmpty())) {
                    this.fullName = receiverJson.getString("fullName");
                    this.mobileNo = receiverJson.getString("mobileNo");
                }
            }
            JSONArray jSONArray = jSONObject.getJSONArray("additionalInfo");
            if (!(jSONArray == null || jSONArray.isEmpty())) {
                this.additionalInfoList = new ArrayList();
                for (int i = 0; i < jSONArray.size(); i++) {
                    // Each element is cast to JSONObject. A non-object element throws
                    // ClassCastException, and a null element makes AdditionalInfoBean throw. Both
                    // are caught below, and the list keeps only the elements added before the
                    // failure.
                    this.additionalInfoList.add(new AdditionalInfoBean((JSONObject) jSONArray.get(i)));
                }
            }
            this.successText = jSONObject.getString("successText");
            this.errorText = jSONObject.getString("errorText");
            otpPopInfoJson = jSONObject.getJSONObject("otpPopInfo");
            if (otpPopInfoJson != null && !otpPopInfoJson.isEmpty()) {
                this.otpPopInfo = new OtpPopInfoBean(otpPopInfoJson);
            }
        } catch (Throwable unused) {
        }
    }

    /**
     * Returns null rather than an empty list when nothing was parsed; it hands out the stored list
     * itself, so changes made through it show in later calls.
     */
    public List<AdditionalInfoBean> getAdditionalInfoList() {
        return this.additionalInfoList;
    }

    public String getButtonText() {
        return this.buttonText;
    }

    public String getConfirmTips() {
        return this.confirmTips;
    }

    public String getErrorText() {
        return this.errorText;
    }

    public String getFullAddress() {
        return this.fullAddress;
    }

    public String getFullName() {
        return this.fullName;
    }

    public String getHeaderTitle() {
        return this.headerTitle;
    }

    public String getMobileNo() {
        return this.mobileNo;
    }

    public OtpPopInfoBean getOtpPopInfo() {
        return this.otpPopInfo;
    }

    public String getSuccessText() {
        return this.successText;
    }

    public void setOtpPopInfo(OtpPopInfoBean otpPopInfoBean) {
        this.otpPopInfo = otpPopInfoBean;
    }

}
