package com.zalnotra.android.logistics.delivery.component.biz;

import androidx.annotation.NonNull;

import com.alibaba.android.ultron.component.Component;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.logistics.delivery.component.entity.PublicInfo;

/**
 * Holds the info page header: a title, subtitle, description, icon, their font colors, an instant
 * delivery time with its color, and optional public information.
 */
public class InfoHeaderComponent extends Component {

    public static final String COLOR_TYPE_PROCESSING = "processing"; //物流中
    public static final String COLOR_TYPE_INSTANT_DELIVERY = "delivery"; //送货中

    private PublicInfo publicInfo;

    public InfoHeaderComponent(@NonNull JSONObject data) {
        // reload fills fields from data, and the public information parse that follows depends on
        // it.
        reload(data);
        JSONObject publicInformationTemp;
        // publicInfo is null when "publicInformation" is absent or maps to null.
        publicInfo = fields.containsKey("publicInformation") &&
                (publicInformationTemp = fields.getJSONObject("publicInformation"))!= null?
                new PublicInfo(publicInformationTemp) : null;
    }

    public PublicInfo getPublicInfo(){
        // Retries the parse while the value is null, so data added to fields after construction is
        // still found.
        if(publicInfo == null){
            JSONObject publicInformationTemp;
            publicInfo = fields.containsKey("publicInformation") &&
                    (publicInformationTemp = fields.getJSONObject("publicInformation"))!= null?
                    new PublicInfo(publicInformationTemp) : null;
        }
        return publicInfo;
    }

    public String getDeliveryTimeColor(){
        // The key names carry an "instant" prefix and a "TextColor" suffix that this getter's name
        // lacks.
        return getString("instantDeliveryTimeTextColor");
    }

    public String getInstantDeliveryTime(){
        return getString("instantDeliveryTimeText");
    }

    public String getDesc() {
        return getString("desc");
    }

    public String getDescColor() {
        return getString("descFontColor");
    }

    public String getIcon() {
        return getString("icon");
    }

    public String getSubtitle() {
        return getString("subTitle");
    }

    /**
     * Reads "subTitleFontColor", with a capital T, matching getSubtitle's "subTitle" key.
     */
    public String getSubtitleColor() {
        return getString("subTitleFontColor");
    }

    public String getTitle() {
        return getString("title");
    }

    public String getTitleColor() {
        return getString("titleFontColor");
    }
}
