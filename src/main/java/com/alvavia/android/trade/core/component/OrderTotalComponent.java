/*
 * Models the order total bar. It caches the checkbox, payment, submit button and item type list
 * built from the fields, and reload rebuilds all four at once. Other getters read strings directly
 * from the "button" and "buryingPoint" objects and return null when the object is absent. Title,
 * total amount, tax tip and saved fees go through getPayment. dgParams is held only in memory and
 * is neither read from the fields nor cleared by reload.
 */
package com.alvavia.android.trade.core.component;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.android.ultron.component.Component;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.trade.core.mode.entity.Checkbox;
import com.alvavia.android.trade.core.mode.entity.SavedFee;
import com.alvavia.android.trade.core.mode.entity.TotalPayment;
import com.alvavia.android.trade.core.mode.entity.TotalSubmit;
import com.taobao.orange.OrangeConfig;

import java.util.List;
import java.util.Map;

public class OrderTotalComponent extends Component {
    private Checkbox checkbox;
    private TotalPayment payment;
    private TotalSubmit submit;
    private List<String> itemTypes;
    /**
     * Set from outside through setDgParams and not derived from the fields, so a reload leaves it
     * as it was.
     */
    private Map<String, JSONObject> dgParams;

    /**
     * Adds extra params to the fields.
     * @param extraParams
     */
    public void addExtraParams(JSONObject extraParams) {
        // Does nothing when the fields are null; otherwise the value is stored under
        // "extraParams", where getExtraParams reads it.
        if (fields != null) {
            fields.put("extraParams", extraParams);
        }
    }

    public String getActionIcon() {
        JSONObject button = fields.getJSONObject("button");
        if (null == button) {
            return null;
        }

        return button.getString("actionImage");
    }

    public JSONObject getBuryingPoint() {
        return this.fields.getJSONObject("buryingPoint");
    }

    public Checkbox getCheckbox() {
        if (checkbox == null) {
            if (fields.containsKey("checkbox") && fields.getJSONObject("checkbox") != null) {
                checkbox = new Checkbox(fields.getJSONObject("checkbox"));
            } else {
                checkbox = null;
            }
        }
        return checkbox;
    }

    public Map<String, JSONObject> getDgParams() {
        return dgParams;
    }

    public JSONObject getExtraParams() {
        if (fields != null) {
            return fields.getJSONObject("extraParams");
        }
        return null;
    }

    public List<String> getIncludeItemTypes() {
        if (itemTypes == null) {
            itemTypes = fields.containsKey("itemTypes") ?
                    getList("itemTypes", String.class) : null;
        }

        return itemTypes;
    }

    public String getItemsFormat() {
        JSONObject buryingPoint = fields.getJSONObject("buryingPoint");
        if (null == buryingPoint) {
            return null;
        }

        return buryingPoint.getString("itemsFormat");
    }

    public String getMerchantName() {
        JSONObject button = fields.getJSONObject("button");
        if (null == button) {
            return null;
        }

        return button.getString("merchantName");
    }

    public String getPayAmount() {
        JSONObject button = fields.getJSONObject("button");
        if (null == button) {
            return null;
        }

        return button.getString("payAmount");
    }

    public String getPayCurrency() {
        JSONObject button = fields.getJSONObject("button");
        if (null == button) {
            return null;
        }

        return button.getString("payCurrency");
    }

    public List<SavedFee> getSavedFeeList() {
        // getPayment is called first so the payment field is filled lazily before it is read.
        if (getPayment() != null) {
            return payment.getSavedFeeList();
        }
        return null;
    }

    public String getProdIds() {
        JSONObject buryingPoint = fields.getJSONObject("buryingPoint");
        if (null == buryingPoint) {
            return null;
        }

        return buryingPoint.getString("prodIds");
    }

    public TotalPayment getPayment() {
        if (payment == null) {
            if (fields.containsKey("payment") && fields.getJSONObject("payment") != null) {
                payment = new TotalPayment(fields.getJSONObject("payment"));
            } else {
                payment = null;
            }
        }
        return payment;
    }

    public String getQuantities() {
        JSONObject buryingPoint = fields.getJSONObject("buryingPoint");
        if (null == buryingPoint) {
            return null;
        }

        return buryingPoint.getString("quantities");
    }

    public String getShopIds() {
        JSONObject buryingPoint = fields.getJSONObject("buryingPoint");
        if (null == buryingPoint) {
            return null;
        }

        String shopIds = buryingPoint.getString("shopIds");
        // An empty or null shopIds string is turned into null.
        return TextUtils.isEmpty(shopIds) ? null : shopIds;
    }

    public String getSkuIds() {
        JSONObject buryingPoint = fields.getJSONObject("buryingPoint");
        if (null == buryingPoint) {
            return null;
        }

        return buryingPoint.getString("skuIds");
    }

    @NonNull
    public String getSubmitText() {
        // Reads the submit field directly rather than calling getSubmit, so it returns "" until
        // reload or getSubmit has built the button.
        return submit != null && submit.getText() != null ? submit.getText() : "";
    }

    public TotalSubmit getSubmit() {
        if (submit == null) {
            if (fields.containsKey("button") && fields.getJSONObject("button") != null) {
                submit = new TotalSubmit(fields.getJSONObject("button"));
            } else {
                submit = null;
            }
        }
        return submit;
    }

    public String getTaxTip() {
        if (getPayment() != null) {
            return this.payment.getTaxTip();
        } else {
            return null;
        }
    }

    @NonNull
    public String getTitle() {
        // Returns "" when there is no payment object; otherwise it passes on the payment's title.
        return getPayment() == null ? "" : this.payment.getTitle();
    }

    @NonNull
    public String getTotalAmount() {
        return getPayment() == null ? "" : this.payment.getPay();
    }

    public boolean isAmendedOrder() {
        // Returns false when the key is absent.
        if (fields.containsKey("isAmendedOrder")) {
            return fields.getBoolean("isAmendedOrder");
        }
        return false;
    }

    public boolean isSubmitEnabled() {
        // Like getSubmitText, this relies on submit having been built already; it returns false
        // otherwise.
        return submit == null ? false : submit.enable();
    }

    public boolean isSupportDX() {
        // Reads a flag from OrangeConfig with a default of "true"; Boolean.parseBoolean gives true
        // only for "true" in any letter case, so any other config value turns it off.
        return Boolean.parseBoolean(OrangeConfig.getInstance().getConfig("arise_trade_config", "cart_support_new_order_total_logic", "true"));
    }

    @Override
    public void reload(JSONObject data) {
        super.reload(data);
        checkbox = fields.containsKey("checkbox") && fields.getJSONObject("checkbox") != null
                ? new Checkbox(fields.getJSONObject("checkbox")) : null;

        payment = fields.containsKey("payment") && fields.getJSONObject("payment") != null
                ? new TotalPayment(fields.getJSONObject("payment")) : null;

        submit = fields.containsKey("button") && fields.getJSONObject("button") != null
                ? new TotalSubmit(fields.getJSONObject("button")) : null;

        // Stays null when the key is absent; getIncludeItemTypes then retries the lookup on each
        // call.
        itemTypes = fields.containsKey("itemTypes") ?
                getList("itemTypes", String.class) : null;


    }

    public void setClicked(boolean clicked) {
        // The updated button is serialized back into "button" as a JSON string so the fields carry
        // the clicked state; without a built submit, nothing happens.
        if (submit != null) {
            submit.setClicked(clicked);
            fields.put("button", JSON.toJSONString(submit));
        }
    }

    public void setDgParams(Map<String, JSONObject> dgParams) {
        this.dgParams = dgParams;
    }

    public void setSelected(boolean selected) {
        // Changes only a Checkbox already built by reload or getCheckbox; it does not touch the
        // fields.
        if (checkbox != null) {
            checkbox.setSelected(selected);
        }
    }

    public OrderTotalComponent(JSONObject data) {
        super(data);
    }
}
