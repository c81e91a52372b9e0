/*
 * Plain container of item-wide values such as ids, delivery and choice flags, currency and
 * tracking data, with every field public and mutable. AriseDetailCommonModel holds one, and
 * AriseDetailModel passes it into AriseSkuModel.
 */
package com.alvavia.android.pdp.core.detail;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.pdp.common.model.CurrencyModel;
import com.zalnotra.android.pdp.module.detail.model.UserTrackModel;

import java.io.Serializable;

public class GlobalModel implements Serializable {

    public JSONObject ageLimit;

    public String itemId;

    public String categoryId;

    public String sellerId;

    public String skuId;

    public String deliveryType;

    public String choiceType;

    public boolean choice;

    public boolean selectSku;

    public String fromText;

    public boolean inactiveFlag;

    public boolean inactiveChoice;

    public String choiceLpUrl;

    public JSONArray headTab;

    public boolean gamePoints;
    /**
     * NonNull is only an annotation here; nothing in this class assigns or checks currency.
     */
    @NonNull
    public CurrencyModel currency;

    public UserTrackModel userTrack;

    public String reportUrl;
    public JSONObject tracking;

    public JSONObject floatCart;
}
