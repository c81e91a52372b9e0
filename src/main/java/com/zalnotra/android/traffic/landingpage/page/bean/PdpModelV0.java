/*
 * Product data that flattens a nested badge structure into four plain string fields. init runs the
 * base init and then initBadge. initBadge walks the benefit groups by name to find the combo text,
 * the free-shipping image and the bonus image. It then takes the first identity group named bu for
 * the mall badge image. A flag limits the parse to one run per instance, and VoucherInfo
 * separately holds two amount strings.
 */
package com.zalnotra.android.traffic.landingpage.page.bean;

import android.text.TextUtils;

import com.alibaba.motu.tbrest.utils.MiscUtils;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

public class PdpModelV0 extends ChameleonBean {
    /**
     * Set before parsing starts, so a badge assigned after the first initBadge call is never
     * parsed, even if init runs again.
     */
    private boolean badgeInit = false;
    /**
     * Only initBadge fills these four fields; each one stays null when no matching group and badge
     * type is found.
     */
    public String flexiCombo;
    public String bonus;
    public String freeShipping;
    public String lazMallBadge;
    public ProductBadge badge;

    @Override
    public void init() {
        super.init();
        initBadge();
    }

    public void initBadge() {
        if (badgeInit) {
            return;
        }
        badgeInit = true;
        // Only the first badge of each group is read. Groups whose list is null, empty or starts
        // with null are skipped, and a later group with the same name overwrites an earlier one.
        // Example: [{badgeGroupName "flexiCombo", badgeList [{badgeType "text", badgeValue "Buy
        // 2"}]}] sets flexiCombo to "Buy 2"; the same group with type "img" leaves it null.
        if (badge != null && badge.benefitGroup != null && !badge.benefitGroup.isEmpty()) {
            for (BenefitGroup benefitGroup : badge.benefitGroup) {
                if (!(benefitGroup.badgeList == null || benefitGroup.badgeList.isEmpty() 
                    || benefitGroup.badgeList.get(0) == null)) {
                    if (ProductBadge.GROUPNAME_flexiCombo.equals(benefitGroup.badgeGroupName)) {
                        if ("text".equals(benefitGroup.badgeList.get(0).badgeType)) {
                            flexiCombo = benefitGroup.badgeList.get(0).badgeValue;
                        }
                    } else if (ProductBadge.GROUPNAME_freeShipping.equals(benefitGroup.badgeGroupName)) {
                        if ("img".equals(benefitGroup.badgeList.get(0).badgeType)) {
                            // Stores a fixed image address rather than the badge's own value.
                            freeShipping = "https://img.cdn.example/g/tps/imgextra/i2/O1CN01eVUROS1rBdsd54zCD_!!6000000005593-2-tps-90-66.png";
                        }
                    } else if (ProductBadge.GROUPNAME_lpi.equals(benefitGroup.badgeGroupName)) {
                        if ("img".equals(benefitGroup.badgeList.get(0).badgeType)) {
                            bonus = benefitGroup.badgeList.get(0).badgeValue;
                        }
                    }
                }
            }
        }

        if (badge != null && badge.identityGroup != null && !badge.identityGroup.isEmpty()) {
            for (BenefitGroup identityGroup : badge.identityGroup) {
                // Stops at the first bu group even when its list is empty, so a later bu group is
                // never read.
                if (ProductBadge.GROUPNAME_bu.equals(identityGroup.badgeGroupName)) {
                    if (identityGroup.badgeList != null && !identityGroup.badgeList.isEmpty()) {
                        if ("img".equals(identityGroup.badgeList.get(0).badgeType)) {
                            lazMallBadge = identityGroup.badgeList.get(0).badgeValue;
                        }
                    }
                    break;
                }
            }
        }
    }
    
    /**
     * These are the group names that initBadge compares against badgeGroupName; both lists hold
     * BenefitGroup entries.
     */
    public static class ProductBadge implements Serializable {
        public static final String GROUPNAME_freeShipping = "freeShipping";
        public static final String GROUPNAME_flexiCombo = "flexiCombo";
        public static final String GROUPNAME_lpi = "lpi";
        public static final String GROUPNAME_bu = "bu";
        public List<BenefitGroup> benefitGroup;
        public List<BenefitGroup> identityGroup;
    }

    public static class BenefitGroup implements Serializable {
        public String badgeGroupName;
        public List<BenefitBadge> badgeList;
    }

    public static class BenefitBadge implements Serializable {
        public String badgeValue;
        public String badgeName;
        public String badgeType;
    }


    public static class VoucherInfo implements Serializable {
        
        private String fixed_amount;

        private String percent_amount;

        public String getFixed_amount() {
            return fixed_amount;
        }

        /**
         * Has a side effect: a non-empty value failing the isNonZero check is cleared to null, so
         * later calls also return null.
         */
        public String getPercent_amount() {
            // Null or empty values are returned as they are without the isNonZero check, so an
            // empty string stays empty rather than becoming null.
            if (!TextUtils.isEmpty(percent_amount)) {
                if (MiscUtils.isNonZero(percent_amount)) {
                    return percent_amount;
                } else {
                    percent_amount = null;
                }
            }
            return percent_amount;
        }

    }
}
