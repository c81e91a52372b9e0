/*
 * Bottom bar section model that copies iconList, btnList, abnormalText and hasVoucherCollect out
 * of its JSON data on construction. updateWishListStatus changes the addWishList entries in those
 * copies and then rebuilds the section data from the four fields, so data read afterwards matches
 * the new state.
 */
package com.alvavia.android.pdp.business.bottombar;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.pdp.common.model.SectionModel;
import com.zalnotra.android.component.utils.CollectionUtils2;

import java.io.Serializable;
import java.util.List;

public class BottombarSectionModel extends SectionModel {
    /**
     * Serialization shape for the rebuilt data; its fields mirror the four private fields.
     */
    class TempBottombarModel implements Serializable {
        public List<BottombarModel> iconList;
        public List<BottombarModel> btnList;
        public String abnormalText;
        public boolean hasVoucherCollect;
    }

    private List<BottombarModel> iconList;
    private List<BottombarModel> btnList;
    private String abnormalText;
    private boolean hasVoucherCollect;

    public BottombarSectionModel(JSONObject data) {
        this(data, "");
    }

    public BottombarSectionModel(JSONObject data, String id) {
        super(data, id);

        this.iconList = getItemList("iconList", BottombarModel.class);
        this.btnList = getItemList("btnList", BottombarModel.class);
        this.abnormalText = getString("abnormalText");
        this.hasVoucherCollect = getBoolean("hasVoucherCollect");
    }

    public void updateWishListStatus(boolean isWishListed) {
        // Returns without touching the data only when both lists are empty.
        if (CollectionUtils2.isEmpty(iconList) && CollectionUtils2.isEmpty(btnList)) {
            return;
        }

        // Only the first addWishList entry in each list is updated; later duplicates keep their
        // old state.
        for (BottombarModel model : iconList) {
            if (model == null) {
                continue;
            }
            if (TextUtils.equals(model.type, "addWishList")) {
                model.inWishList = isWishListed;
                break;
            }
        }

        for (BottombarModel model : btnList) {
            if (model == null) {
                continue;
            }
            if (TextUtils.equals(model.type, "addWishList")) {
                model.inWishList = isWishListed;
                break;
            }
        }

        TempBottombarModel data = new TempBottombarModel();
        data.iconList = iconList;
        data.btnList = btnList;
        data.abnormalText = abnormalText;
        data.hasVoucherCollect = hasVoucherCollect;

        // Round-trips through a JSON string, so setData receives a JSONObject built from these
        // four fields alone.
        setData(JSON.parseObject(JSON.toJSONString(data)));
    }
}
