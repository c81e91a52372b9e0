/*
 * Wraps the JSON object of one order operation and reads its fields on demand through getters.
 * Most getters first check that data is non-null and contains the key, so a missing field yields
 * null, false or 0 without a lookup. getBenefitPoint leaves those cases to SafeJsonUtil instead,
 * and the two invoice title getters build on getInvoice to reach a nested object. The string
 * constants list the values expected in the btnType and type fields.
 */
package com.zalnotra.android.order_manager.core.component.entity;

import androidx.preference.f_2;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.utils.SafeJsonUtil;

import java.io.Serializable;

public class OrderOperation implements Serializable {
    private JSONObject data;
    /**
     * Button style values for the btnType field read by getBtnUIType.
     */
    public static final String BTN_UI_TYPE_primary = "primary";
    public static final String BTN_UI_TYPE_secondary = "secondary";
    public static final String BTN_UI_TYPE_NORMAL = "normal";
    public static final String BTN_UI_TYPE_DISABLE = "disable";

    /**
     * Values of the type field read by getType; some names differ from their values, e.g.
     * TYPE_CONFIRM_RECEIVED holds CONFIRM_ORDER and TYPE_REDIRECT_INVOICE holds
     * REQUEST_REDIRECT_INVOICE, so match on the value, not the name.
     */
    public static final String TYPE_CHANGE_METHOD = "CHANGE_METHOD";
    public static final String TYPE_COD_CHANGE_METHOD = "COD_CHANGE_METHOD";
    public static final String TYPE_CHANGE_ADDRESS = "CHANGE_ADDRESS";
    public static final String TYPE_PAY_NOW = "PAY_NOW";
    public static final String TYPE_BUY_AGAIN = "BUY_AGAIN";
    public static final String TYPE_PRE_SALE = "";
    public static final String TYPE_REQUEST_INVOICE = "REQUEST_INVOICE";
    public static final String TYPE_REDIRECT_INVOICE = "REQUEST_REDIRECT_INVOICE";
    public static final String TYPE_REQUEST_SAVE_INVOICE = "REQUEST_SAVE_INVOICE";
    public static final String TYPE_CONFIRM_RECEIVED = "CONFIRM_ORDER";
    public static final String TYPE_VIEW_CODE = "VIEW_CODE";
    public static final String TYPE_ORDER_DETAIL = "ORDER_DETAIL";
    public static final String TYPE_REQUEST_SUCCESS_REDIRECT_INVOICE = "REQUEST_SUCCESS_REDIRECT_INVOICE";
    public static final String TYPE_REVIEW = "REVIEW";


    /**
     * data may be null; the guarded getters then return their defaults instead of reading.
     */
    public OrderOperation(JSONObject data) {
        this.data = data;
    }

    public JSONObject getData() {
        return this.data;
    }

    public String getType() {
        return this.data != null && this.data.containsKey("type") ? f_2.m("type", null, this.data) : null;
    }

    public String getBtn() {
        return this.data != null && this.data.containsKey("btn") ? f_2.m("btn", null, this.data) : null;
    }

    /**
     * A null data or a missing available key gives false.
     */
    public boolean isAvailable() {
        return this.data != null && this.data.containsKey("available") && f_2.h(this.data, "available");
    }

    public String getLink() {
        return this.data != null && this.data.containsKey("link") ? f_2.m("link", null, this.data) : null;
    }

    public boolean isShowDialog() {
        return this.data != null && this.data.containsKey("showDialog") && f_2.h(this.data, "showDialog");
    }

    public JSONObject getConfirmDialog() {
        return this.data != null && this.data.containsKey("confirmDialog") ? f_2.k(this.data, "confirmDialog") : null;
    }

    /**
     * Unlike the other getters there is no explicit null or key check here; both cases are left to
     * SafeJsonUtil.
     */
    public JSONObject getBenefitPoint() {
        return SafeJsonUtil.getValue(this.data, JSONObject.class, "benefitPoint");
    }

    public JSONObject getPickUpInStoreField() {
        return this.data != null && this.data.containsKey("pickUpInStoreField") ? f_2.k(this.data, "pickUpInStoreField") : null;
    }

    public JSONObject getInvoice() {
        return this.data != null && this.data.containsKey("invoice") ? f_2.k(this.data, "invoice") : null;
    }

    /**
     * Reads invoiceTitle from the invoiceSaveDialogInfo object nested inside invoice; returns null
     * when invoice is absent or does not contain that key.
     */
    public String getInvoiceTitle() {
        if (getInvoice() != null && getInvoice().containsKey("invoiceSaveDialogInfo")) {
            JSONObject invoiceSaveDialogInfo = getInvoice().getJSONObject("invoiceSaveDialogInfo");
            return invoiceSaveDialogInfo.getString("invoiceTitle");
        }
        return null;
    }
    /**
     * Same nested lookup as getInvoiceTitle, but returns confirmTitle.
     */
    public String getInvoiceConfirmTitle() {
        if (getInvoice() != null && getInvoice().containsKey("invoiceSaveDialogInfo")) {
            JSONObject invoiceSaveDialogInfo = getInvoice().getJSONObject("invoiceSaveDialogInfo");
            return invoiceSaveDialogInfo.getString("confirmTitle");
        }
        return null;
    }

    public String getBtnUIType() {
        return this.data != null && this.data.containsKey("btnType") ? f_2.m("btnType", null, this.data) : null;
    }

    public String getToastContent() {
        return this.data != null && this.data.containsKey("toastContent") ? f_2.m("toastContent", null, this.data) : null;
    }

    /**
     * Returns 0 when data is null or the toastType key is missing.
     */
    public int getToastType() {
        return this.data != null && this.data.containsKey("toastType") ? f_2.i(0, this.data, "toastType") : 0;
    }

    public JSONObject getCombinedOrder() {
        return this.data != null && this.data.containsKey("combinedOrder") ? f_2.k(this.data, "combinedOrder") : null;
    }

}
