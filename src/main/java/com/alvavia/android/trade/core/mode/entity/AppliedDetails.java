/*
 * Wraps the JSON of an applied-voucher section and parses its parts on demand: title, desc, action
 * button, subtotal texts and voucher groups are each read once and cached in fields. The nested
 * VoucherGroup, VoucherItem and Checkbox classes are fastjson binding targets marked @Keep.
 * updateVoucherSelected writes selection flags into the voucher objects of the cached groups and
 * then stores those groups back into the source JSON.
 */
package com.alvavia.android.trade.core.mode.entity;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.chameleon.view.StyleableText;
import com.zalnotra.android.component.voucher.bean.VoucherItemModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AppliedDetails implements Serializable {

    public static final String VOUCHER_TYPE_SHIPPING_FEE = "SHIPPING_FEE";
    public static final String VOUCHER_TYPE_PAYMENT = "PAYMENT";
    public static final String VOUCHER_TYPE_PLATFORM = "PLATFORM";
    public static final String VOUCHER_TYPE_SELLER = "SELLER";
    public static final String VOUCHER_TYPE_CLUSTER = "CLUSTER";
    public static final String VOUCHER_TYPE_CATAGORY = "CATAGORY";
    public static final String VOUCHER_TYPE_CLUB = "LAZ_CLUB_CHECKOUT";


    private JSONObject data;
    private List<VoucherGroup> voucherGroup;
    private List<StyleableText> subtotal;
    private ActionButton actionButton;
    private String title;
    private String desc;

    public AppliedDetails(JSONObject jsonObject) {
        data = jsonObject;
    }

    /**
     * A null result is not cached, so a missing key is looked up again on each call; the same
     * holds for every lazy getter here.
     */
    public String getTitle() {
        if (title != null) {
            return title;
        }

        if (data != null && data.containsKey("title")) {
            title = data.getString("title");
        }

        return title;
    }

    public String getDesc() {
        if (desc != null) {
            return desc;
        }

        if (data != null && data.containsKey("desc")) {
            desc = data.getString("desc");
        }

        return desc;
    }

    public ActionButton getButton() {
        if (actionButton != null) {
            return actionButton;
        }

        JSONObject object = null;
        if (data != null && data.containsKey("actionButton")) {
            object = data.getJSONObject("actionButton");
        }
        if (object != null) {
            actionButton = new ActionButton(object);
        }

        return actionButton;
    }

    /**
     * Converts the array by serializing it and parsing it into StyleableText objects. Any failure
     * leaves subtotal null, so the next call tries again.
     */
    public List<StyleableText> getSubtotal() {
        if (subtotal != null) {
            return subtotal;
        }

        if (data != null && data.containsKey("subtotal")) {
            try {
                subtotal = JSON.parseArray(data.getJSONArray("subtotal").toJSONString(), StyleableText.class);
            } catch (Throwable e) {
                subtotal = null;
            }
        }

        return subtotal;
    }

    /**
     * Each element goes through a JSON string into a new VoucherGroup, so the groups are separate
     * from data. Edits to them reach data only when updateVoucherSelected puts them back.
     */
    public List<VoucherGroup> getVoucherGroup() {
        if (voucherGroup != null) {
            return voucherGroup;
        }

        JSONArray list = null;
        if (data != null && data.containsKey("voucherGroup")) {
            list = data.getJSONArray("voucherGroup");
        }
        if (list != null) {
            List<VoucherGroup> groups = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                JSONObject object = list.getJSONObject(i);
                groups.add(JSON.parseObject(object.toJSONString(), VoucherGroup.class));
            }
            voucherGroup = groups;
        }

        return voucherGroup;
    }

    @Keep
    public static class VoucherGroup implements Serializable {
        public String icon;
        public JSONObject noticeMsg;
        public String titlePrefix;
        public String title;
        public String totalDiscount;
        /**
         * Raw voucher JSON objects; updateVoucherSelected edits each entry's checkbox.selected in
         * place.
         */
        public List<JSONObject> vouchers;
        public String groupId;
        public String type;

        public String mutexGroupId;
        public String innerMutexRule;
    }

    @Keep
    public static class VoucherItem extends VoucherItemModel {
        public String type;
        public String condition;
        public String topLeftText;
        public String topLeftTextColor;
        public boolean isNewDisplay;
        public String groupId;
        public String backgroundImage;
        public String savedText;
        public String discountText;
        /**
         * Stays -1 when the bound JSON has no discountType.
         */
        public int discountType = -1;

        public String voucherId;
        public ArrayList<String> appliedItem;

        public Checkbox checkbox;
    }

    @Keep
    public static class Checkbox {
        public boolean selected = false;
        public boolean enable = false;
    }

    /**
     * Map keys are voucher ids and values are the new selected states; a voucher whose id is not
     * in the map keeps its state. For example, {"v1": true} sets checkbox.selected to true on each
     * voucher with voucherId v1 in every group. A matched voucher must carry a checkbox object,
     * since its selected key is written directly.
     */
    public void updateVoucherSelected(Map<String, Boolean> map) {
        List<VoucherGroup> voucherGroups = getVoucherGroup();
        if (voucherGroups != null && voucherGroups.size() != 0) {
            for (VoucherGroup group : voucherGroups) {
                for (JSONObject voucher : group.vouchers) {
                    if (map.containsKey(voucher.getString("voucherId"))) {
                        voucher.getJSONObject("checkbox").put("selected", map.get(voucher.getString("voucherId")));
                    }
                }
            }
            // Replaces the voucherGroup array in data with the edited group objects, so data holds
            // them from then on.
            data.put("voucherGroup", voucherGroups);
        }
    }
}
