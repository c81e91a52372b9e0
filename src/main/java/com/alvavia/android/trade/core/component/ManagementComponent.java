/*
 * Supplies the texts for the cart's edit and done buttons, its select tip and the delete
 * confirmation dialog, all read from the fields. The constructor goes through reload, which only
 * delegates to the superclass.
 */
package com.alvavia.android.trade.core.component;

import com.alibaba.android.ultron.component.Component;
import com.alibaba.fastjson.JSONObject;

public class ManagementComponent extends Component {

    public ManagementComponent(JSONObject data) {
        reload(data);
    }

    public String getDialogMessage() {
        return getString("deleteConfirmContent");
    }

    public String getDialogTitle() {
        return getString("deleteConfirmTitle");
    }

    public String getDoneText() {
        return getString("doneText");
    }

    public String getEditText() {
        return getString("editText");
    }

    public String getSelectTip() {
        return getString("selectTip");
    }

    @Override
    public void reload(JSONObject data) {
        super.reload(data);
    }

}
