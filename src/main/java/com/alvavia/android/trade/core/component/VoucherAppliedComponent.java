package com.alvavia.android.trade.core.component;

import com.alibaba.android.ultron.component.Component;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.trade.core.mode.entity.AppliedDetails;

import java.util.Map;

/**
 * The applied-vouchers bar of the cart and checkout (tags voucherApplied and shopPromotion):
 * its texts, icons and link, and the applied voucher details, parsed once and kept until the
 * next reload.
 */
public class VoucherAppliedComponent extends Component {
    private AppliedDetails appliedDetails;

    public VoucherAppliedComponent(JSONObject data) {
        super(data);
    }

    private String field(String key) {
        return fields == null ? null : fields.getString(key);
    }

    public String getIcon() {
        return field("icon");
    }

    public String getSubIcon() {
        return field("subIcon");
    }

    public String getBackground() {
        return field("background");
    }

    public String getTitle() {
        return field("title");
    }

    public String getAutoMemo() {
        return field("autoMemo");
    }

    public String getAutoMemoTextColor() {
        return field("autoMemoTextColor");
    }

    public String getVoucherTip() {
        return field("voucherTip");
    }

    /** "platform" for platform vouchers, anything else for shop vouchers. */
    public String getVoucherType() {
        return field("voucherType");
    }

    public String getLink() {
        return field("link");
    }

    public String getRiskTipsIcon() {
        return field("riskTipsIcon");
    }

    /** The details of fields.appliedDetails, or null when there are none. */
    public AppliedDetails getAppliedDetails() {
        // Parsed once and cached. While appliedDetails is absent, the cache stays null and every
        // call looks again.
        if (appliedDetails == null && fields != null) {
            JSONObject details = fields.getJSONObject("appliedDetails");
            if (details != null) {
                appliedDetails = new AppliedDetails(details);
            }
        }
        return appliedDetails;
    }

    /** Marks the vouchers of the map (voucher id to selected) selected or not. */
    public void updateVoucherSelected(Map<String, Boolean> selected) {
        // Goes through the getter so the details are parsed first. With no details or a null map,
        // nothing changes.
        AppliedDetails details = getAppliedDetails();
        if (details != null && selected != null) {
            details.updateVoucherSelected(selected);
        }
    }

    @Override
    public void reload(JSONObject data) {
        super.reload(data);
        // Drops the cached details so the next read builds them from the reloaded fields.
        appliedDetails = null;
    }
}
