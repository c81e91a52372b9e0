package com.zalnotra.android.logistics.delivery.component.biz;

import androidx.annotation.NonNull;

import com.alibaba.android.ultron.component.Component;
import com.alibaba.fastjson.JSONObject;

/**
 * Reads receiver address fields from the data of the "address" tag, which the factory maps to this
 * class. It exposes the consignee, post code, address, address id, kind and mobile.
 */
public class ReceiverComponent extends Component {

    /**
     * One literal value for the "kind" field.
     */
    public static final String KIND_SHIPPING = "shipping";

    public ReceiverComponent(@NonNull JSONObject data) {
        super(data);
    }

    public String getConsignee(){
        return getString("consignee");
    }

    public String getPostCode(){
        return getString("postCode");
    }

    public String getAddress(){
        return getString("address");
    }

    public String getAddressId(){
        return getString("addressId");
    }

    public String getKind(){
        return getString("kind");
    }

    public String getMobile(){
        return getString("mobile");
    }
}
