/*
 * Reads the payment-total block of the order page from its JSON: amounts, a link, a tax tip and a
 * styled description. getSavedFeeList wraps each entry of "savedFees" in a SavedFee. The three VAT
 * getters all go through getVatTaxTip, which reads the nested "vatTaxTip" object again on each
 * call. Missing keys give null, and the description list also gives null when parsing fails.
 */
package com.alvavia.android.trade.core.mode.entity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.trade.widget.richtext.StyleableText;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TotalPayment implements Serializable {

    private JSONObject data;

    public TotalPayment(JSONObject data) {
        this.data = data;
    }

    public JSONObject getData() {
        return this.data;
    }

    /**
     * Round-trips the array through its JSON string so fastjson can bind each element to
     * StyleableText. Any failure in that conversion returns null rather than throwing.
     */
    public List<StyleableText> getDesc() {
        if (data != null && data.containsKey("desc")) {
            try {
                JSONArray array = data.getJSONArray("desc");
                return JSON.parseArray(array.toJSONString(), StyleableText.class);
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }


    public String getLink() {
        if (data != null && data.containsKey("link"))
            return data.getString("link");
        return null;
    }

    public String getOriginPay() {
        if (data != null && data.containsKey("originPay"))
            return data.getString("originPay");
        return null;
    }

    public String getPay() {
        if (data != null && data.containsKey("pay"))
            return data.getString("pay");
        return null;
    }

    public JSONObject getPaymentExtra(){
        return data.getJSONObject("paymentExtra");
    }

    /**
     * Returns null when the key is absent, but an empty list when "savedFees" is present with a
     * null value. Each element is wrapped in its own SavedFee.
     */
    public List<SavedFee> getSavedFeeList() {
        if (data != null && data.containsKey("savedFees")) {
            List<SavedFee> list = new ArrayList<>();
            JSONArray array = data.getJSONArray("savedFees");
            if(array!=null){
                for (int i = 0; i < array.size(); i++) {
                    JSONObject item = array.getJSONObject(i);
                    list.add(new SavedFee(item));
                }
            }
            return list;
        }
        return null;
    }

    public String getTaxTip() {
        if (data != null && data.containsKey("taxTip"))
            return data.getString("taxTip");
        return null;
    }

    public String getTitle() {
        if (data != null && data.containsKey("title"))
            return data.getString("title");
        return null;
    }

    /**
     * Calls getVatTaxTip twice, once to check for null and once to read "content"; with no
     * "vatTaxTip" key it returns null.
     */
    public String getVatContent() {
        if(getVatTaxTip() != null){
            return getVatTaxTip().getString("content");
        }else {
            return null;
        }
    }

    public JSONObject getVatDetail() {
        if(getVatTaxTip() != null){
            return getVatTaxTip().getJSONObject("vatDetail");
        }else {
            return null;
        }
    }

    /**
     * Has no containsKey check; a missing key yields null from fastjson's getJSONObject.
     */
    public JSONObject getVatTaxTip(){
        return data.getJSONObject("vatTaxTip");
    }

    public String getVatTitle() {
        if(getVatTaxTip() != null){
            return getVatTaxTip().getString("title");
        }else {
            return null;
        }
    }
}
