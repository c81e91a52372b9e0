/*
 * Exposes the texts for a delivery cancel button and its confirmation dialog, plus a phone number
 * and a link, each read by key from the component data. The constructor fills the data through
 * reload, and nothing is cached.
 */
package com.zalnotra.android.logistics.parcel.component.biz;

import com.alibaba.android.ultron.component.Component;
import com.alibaba.fastjson.JSONObject;

public class DeliveryCancelComponent extends Component {
    public DeliveryCancelComponent(JSONObject jsonObject) {
        reload(jsonObject);
    }

    public String getBtnText() {
        return getString("btnText");
    }

    public String getDialogTitle() {
        return getString("dialogTitle");
    }

    public String getDialogContent() {
        return getString("dialogContent");
    }

    public String getCancelBtn() {
        return getString("cancelBtn");
    }

    public String getConfirmBtn() {
        return getString("confirmBtn");
    }

    public String getPhone() {
        return getString("phone");
    }

    public String getLink() {
        return getString("link");
    }
}
