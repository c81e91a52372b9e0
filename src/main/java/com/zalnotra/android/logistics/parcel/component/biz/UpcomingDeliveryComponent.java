/*
 * Models an upcoming delivery with its time, instructions, alert tips and extra entries, each
 * built from a key in the component data. reload, run by the constructor, clears and rebuilds all
 * four caches, and the getters return them without reparsing. The slot page info is read through
 * the cached DeliveryInstructions, and setting it also writes the instructions' data back into
 * fields under the same key.
 */
package com.zalnotra.android.logistics.parcel.component.biz;

import com.alibaba.android.ultron.component.Component;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.logistics.parcel.component.entity.AlertTips;
import com.zalnotra.android.logistics.parcel.component.entity.DeliveryExtra;
import com.zalnotra.android.logistics.parcel.component.entity.DeliveryInstructions;
import com.zalnotra.android.logistics.parcel.component.entity.DeliveryTime;

import java.util.List;

public class UpcomingDeliveryComponent extends Component {
    private DeliveryTime deliveryTime;
    private DeliveryInstructions deliveryInstructions;
    private AlertTips alertTips;
    private List<DeliveryExtra> deliveryExtras;

    public UpcomingDeliveryComponent(JSONObject data) {
        reload(data);
    }

    public DeliveryTime getDeliveryTime() {
        return deliveryTime;
    }

    public DeliveryInstructions getDeliveryInstructions() {
        return deliveryInstructions;
    }

    public AlertTips getAlertTips() {
        return alertTips;
    }

    public List<DeliveryExtra> getDeliveryExtras() {
        return deliveryExtras;
    }

    @Override
    public void reload(JSONObject data) {
        // Runs first so the four parses below read the new fields; each cache is nulled before its
        // check, so keys missing from the new data drop the old values.
        super.reload(data);
        deliveryTime = null;
        if (fields.containsKey("deliveryTime")) {
            JSONObject obj = this.fields.getJSONObject("deliveryTime");
            if (obj != null) {
                deliveryTime = new DeliveryTime(obj);
            }
        }
        deliveryInstructions = null;
        if (fields.containsKey("deliveryInstructions")) {
            JSONObject obj = this.fields.getJSONObject("deliveryInstructions");
            if (obj != null) {
                deliveryInstructions = new DeliveryInstructions(obj);
            }
        }

        // Null when "extra" is absent; otherwise each list element is read as a DeliveryExtra.
        deliveryExtras = fields.containsKey("extra") ? getList("extra", DeliveryExtra.class) : null;
        alertTips = null;
        if (fields.containsKey("alertTips")) {
            JSONObject obj = this.fields.getJSONObject("alertTips");
            if (obj != null) {
                alertTips = new AlertTips(obj);
            }
        }
    }



    /**
     * Returns null when no deliveryInstructions object was parsed.
     */
    public String getSlotPageInfo() {
        DeliveryInstructions deliveryInstructions = getDeliveryInstructions();
        if (deliveryInstructions != null) {
            return deliveryInstructions.getSlotPageInfo();
        }

        return null;
    }

    /**
     * Does nothing when no instructions are cached; otherwise the page info goes into the cached
     * object, and that object's getData() result replaces "deliveryInstructions" in fields.
     */
    public void setSlotPageInfo(JSONObject pageInfo) {
        DeliveryInstructions deliveryInstructions = getDeliveryInstructions();
        if (deliveryInstructions != null) {
            deliveryInstructions.setSlotPageInfo(pageInfo);
            fields.put("deliveryInstructions", deliveryInstructions.getData());
        }
    }
}
