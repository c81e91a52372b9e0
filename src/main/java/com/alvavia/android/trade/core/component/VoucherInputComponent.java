package com.alvavia.android.trade.core.component;

import com.alibaba.android.ultron.component.Component;
import com.alibaba.fastjson.JSONObject;

/**
 * The voucher code input of the cart and checkout. The typed value, its status ("error" after
 * a failed validation) and the error message are written back into the fields, so they are
 * sent with the next update.
 */
public class VoucherInputComponent extends Component {
    public VoucherInputComponent(JSONObject data) {
        super(data);
    }

    private String field(String key) {
        return fields == null ? null : fields.getString(key);
    }

    /**
     * Writes are dropped when there are no fields, so a getter right after a set still returns
     * null.
     */
    private void put(String key, String value) {
        if (fields != null) {
            // Writing into fields is what makes the value, status and message go out with the next
            // update.
            fields.put(key, value);
        }
    }

    public String getValue() {
        return field("value");
    }

    public void setValue(String value) {
        put("value", value);
    }

    public String getStatus() {
        return field("status");
    }

    public void setStatus(String status) {
        put("status", status);
    }

    public String getErrorMessage() {
        return field("errorMessage");
    }

    public void setErrorMessage(String message) {
        put("errorMessage", message);
    }

    public String getTipText() {
        return field("tipText");
    }

    public String getRemoveText() {
        return field("removeText");
    }

    public String getInvalidTip() {
        return field("invalidTip");
    }

    public String getInvalidIcon() {
        return field("invalidIcon");
    }

    public String getPlaceHolder() {
        return field("placeHolder");
    }

    public String getButtonText() {
        return field("buttonText");
    }
}
