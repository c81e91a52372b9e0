/*
 * A voucher section with a title, confirm text and a voucher list, plus popInfo, a nested section
 * of the same type used for the popup list. The JSON constructor fills the fields one by one and
 * swallows every exception, so bad input leaves the remaining fields null instead of failing.
 * updateCollectStatus swaps one item into either the main list or the popup list, depending on the
 * scene.
 */
package com.zalnotra.android.component.voucher.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.component.utils.JsonUtils;

import java.io.Serializable;
import java.util.List;

public class VoucherSectionModel implements Serializable {

    public static final String SCENE_MAIN_PAGE = "pdp_main_page";

    public String title;
    public String confirmText;
    public List<VoucherItemModel> voucherList;

    public VoucherSectionModel popInfo;

    public VoucherSectionModel() {}

    /**
     * A null json throws at the first containsKey and is caught by the outer try, which leaves
     * every field null.
     */
    public VoucherSectionModel(JSONObject json) {
        try {
            String title = null;
            // The literal key is never empty, so only containsKey decides here; a getString
            // failure leaves title null.
            if (!TextUtils.isEmpty("title") && json.containsKey("title")) {
                try {
                    title = json.getString("title");
                } catch (Exception e) {
                }
            }
            this.title = title;
            String confirmText = null;
            if (!TextUtils.isEmpty("confirmText") && json.containsKey("confirmText")) {
                try {
                    confirmText = json.getString("confirmText");
                } catch (Exception e) {
                }
            }
            this.confirmText = confirmText;
            // Lists and nested objects are parsed through JsonUtils. popInfo is itself a
            // VoucherSectionModel, so it can hold its own popInfo.
            this.voucherList = JsonUtils.parseJsonArray(json, "voucherList", VoucherItemModel.class);
            this.popInfo = JsonUtils.parseJsonObject(json, "popInfo", VoucherSectionModel.class);
        } catch (Exception e) {
        }
    }

    /**
     * Replaces the item at position with itemModel. Scene pdp_main_page targets voucherList; any
     * other scene, null included, targets popInfo.voucherList. A null item, a missing popInfo or
     * an empty list returns with no change. The position is not range-checked, so an out-of-range
     * index throws from remove.
     */
    public void updateCollectStatus(VoucherItemModel itemModel, int position, String scene) {
        if(itemModel == null) { return;}
        List<VoucherItemModel> voucherList;
        if(TextUtils.equals(SCENE_MAIN_PAGE, scene)) {
            voucherList = this.voucherList;
            if(voucherList == null || voucherList.size() == 0) { return;}
            // Removing and then adding at the same index keeps the list length and the order of
            // the other items.
            this.voucherList.remove(position);
            this.voucherList.add(position, itemModel);
        }else {
            if(popInfo == null) {
                return;
            }
            voucherList = popInfo.voucherList;
            if(voucherList == null || voucherList.size() == 0) { return;}
            popInfo.voucherList.remove(position);
            popInfo.voucherList.add(position, itemModel);
        }
    }
}
