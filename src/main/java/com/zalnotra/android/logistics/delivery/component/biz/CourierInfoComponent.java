package com.zalnotra.android.logistics.delivery.component.biz;

import androidx.annotation.NonNull;

import com.alibaba.android.ultron.component.Component;
import com.alibaba.fastjson.JSONObject;

/**
 * Reads courier tracking fields from the component data. Note the key names differ from the getter
 * names: getTrackDetailUrl reads "trackingDetailUrl" and getTrackingTip reads "trackingNumberTip".
 */
public class CourierInfoComponent extends Component {
    public CourierInfoComponent(@NonNull JSONObject data) {
        super(data);
    }

    public String getTrackingNumber(){
        return getString("trackingNumber");
    }

    public String getTrackDetailUrl(){
        return getString("trackingDetailUrl");
    }

    public String getShippingProvider(){
        return getString("shippingProvider");
    }

    public String getTrackingTip(){
        return getString("trackingNumberTip");
    }

}
