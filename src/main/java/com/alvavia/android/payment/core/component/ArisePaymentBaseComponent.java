/*
 * Shared base for the payment components. It reads typed values from the component's JSON fields,
 * using defaults where a key may be missing, and writes values back into those same fields in
 * place. Reads go through the inherited framework getters. The two writeField methods silently do
 * nothing when the fields object is absent. The nested form also does nothing when the named child
 * object is absent.
 */
package com.alvavia.android.payment.core.component;

import com.alibaba.android.ultron.component.Component;
import com.alibaba.fastjson.JSONObject;

public class ArisePaymentBaseComponent extends Component {
    public ArisePaymentBaseComponent(JSONObject fields) {
        super(fields);
    }

    private static final long serialVersionUID = 994180024234824705L;

//额外的动态参数。部分服务端的初始化校验信息。
    public String getInitAuthenticationParams() {
        return this.getString("initAuthenticationParams");
    }

    public int getDccTimeout(){
        // Passes 5 as the fallback to the inherited getInt for when dccTimeout is not set.
        return this.getInt("dccTimeout",5);
    }

    public boolean isNeedDdc() {
        return this.getBoolean("needDdc",false);
    }

    public boolean isNeedKlarnaPreAuth() {

//        是否需要支付信息确认
        JSONObject preAuthObject = getFields() == null ? null: getFields().getJSONObject("authInfo");
        // Returns true when an authInfo object is present, whatever it contains; a null fields
        // object or a missing key gives false.
        if (preAuthObject != null) {
            return true;
        }
        return false;
    }

    public void writeField(String fieldKey,Object object){
        JSONObject fields = getFields();

        if (fields == null) {
            return;
        }

        fields.put(fieldKey,object);
    }

    public void writeField(String baseFieldKey,String fieldKey,Object object) {
        JSONObject fields = getFields();

        if (fields == null) {
            return;
        }

        // Writes only into an existing nested object and never creates baseFieldKey, so a write
        // made before that object exists is dropped.
        JSONObject baseField = fields.getJSONObject(baseFieldKey);

        if (baseField == null) {
            return;
        }

        baseField.put(fieldKey,object);
    }
}
