/*
 * Serializable holder of tracking values. Brand, category, seller and variation strings are
 * reached through getters and setters, and several public fields are read and written directly.
 * getRegCates and setRegCates use the public _p_reg_cates field, so the accessors and direct field
 * access always see the same value.
 */
package com.zalnotra.android.pdp.module.detail.model;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class UserTrackModel implements Serializable {
    private String brandId;
    private String brandName;
    private String regCategoryId;
    private String utSellerId;
    private String utSellerName;
    private String productVariation;
    /**
     * Only _p_reg_cates has accessors; _p_reg_cate1s, _p_brand, _p_brands and pvTracking are set
     * and read only as fields.
     */
    public String _p_reg_cates;
    public String _p_reg_cate1s;
    public String _p_brand;
    public String _p_brands;
    public JSONObject pvTracking;

    public String getBrandId() {
        return brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getProductVariation() {
        return productVariation;
    }

    public String getRegCategoryId() {
        return regCategoryId;
    }

    public String getRegCates() {
        return _p_reg_cates;
    }

    public String getUtSellerId() {
        // Returns an empty string instead of null when no seller id was set, unlike the other
        // getters, which can return null.
        if (utSellerId == null) {
            return "";
        } else {
            return utSellerId;
        }
    }

    public String getUtSellerName() {
        return utSellerName;
    }


    /**
     * brand id
     */

    public void setBrandId(String brandId) {
        // Writes only brandId; the public _p_brand and _p_brands fields are separate and stay
        // unchanged.
        this.brandId = brandId;
    }

    /**
     * brand name
     */
    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public void setProductVariation(String productVariation) {
        this.productVariation = productVariation;
    }


    public void setRegCategoryId(String regCategoryId) {
        this.regCategoryId = regCategoryId;
    }

    public void setRegCates(String regCates) {
        this._p_reg_cates = regCates;
    }

    public void setUtSellerId(String utSellerId) {
        this.utSellerId = utSellerId;
    }

    public void setUtSellerName(String utSellerName) {
        this.utSellerName = utSellerName;
    }
}
