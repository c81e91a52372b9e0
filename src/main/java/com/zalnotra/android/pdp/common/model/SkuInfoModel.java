/*
 * Serializable snapshot of one SKU: ids, title, image, stock and purchase limits, nested price,
 * coupon, review, chat, share and bundle models, and parameter maps and tracking JSON. Beyond
 * plain fields it derives three values: the first tip, an out-of-stock flag from the stock count,
 * and add-to-cart parameters that fall back to the item and SKU ids when none were supplied.
 */
package com.zalnotra.android.pdp.common.model;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.component.utils.CollectionUtils2;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SkuInfoModel implements Serializable{


    /**
     * A fixed id keeps serialized instances readable after class changes, as long as the fields
     * stay compatible.
     */
    private static final long serialVersionUID = -914577339758700734L;

    public static final String SKU_ID_PARAM = "skuId";
    public static final String ITEM_ID_PARAM = "itemId";

    /**
     * itemId : 200789333873
     * skuId : 222887899487
     * skuTitle :
     * tip : OOS
     */

    public String itemId;
    public String ascItemId;
    public String skuId;
    public String ascSkuId;
    public String simpleSku;
    public String utSellerId;

    /**
     * skuTitle :  miEditText
     */

    public String skuTitle;

    public String country;
    public ReviewsModel reviews;
    public PriceModel price;
    public SkuCouponPriceModel coupon;
    public IMChatModel imChat;
    @Nullable
    public String propPath;
    public String image;
    public long stockQuantity;
    public long maxBuyQuantity; //最大购买数量
    public String limitBuyText; //限购提示

    public String campaignPriceLogo;

    public String tag;
    public List<String> tips;
    public String bottomToast;
    public String stockTitle;
    public String stockTips;
    public String inStockText;//剩余的数量文案
    public ShareModel share;
    public Map<String ,String> pdpParameters;
    public Map<String ,String> addToCartParameters;
    public JSONObject oosRequestParameters;
    public JSONObject clickUT;
    public JSONObject pvTracking;
    public ARMakeupModel arEntrance;

    public String getTip()
    {
        // Returns "" rather than null when there are no tips, so callers can show the result
        // directly; tips after the first are ignored.
        if(CollectionUtils2.isEmpty(tips)) return "";
        return tips.get(0);
    }

    public List<PromotionBundleModel> promotionBundles;

    @Override
    public String toString() {
        return "SkuInfoModel{" +
                "itemId='" + itemId + '\'' +
                ", skuId='" + skuId + '\'' +
                ", propPath='" + propPath + '\'' +
                ", skuTitle='" + skuTitle + '\'' +
                ", image='" + image + '\'' +
                '}';
    }
    
    public String getTitle() {
        return skuTitle;
    }

    public boolean isOutOfStock() {
        // Zero and negative counts both mean out of stock.
        return stockQuantity <= 0;
    }

    public Map<String, String> getAddToCartParameters() {
        // When no parameters were supplied, builds a new map from itemId and skuId on every call;
        // the built map is not stored.
        if (CollectionUtils2.isEmpty(addToCartParameters)) {
            Map<String, String> map = new HashMap<>();
            try {
                if (!TextUtils.isEmpty(itemId)) {
                    int index = itemId.indexOf("-");
                    // Keeps only the part before the first dash, so "123-456" becomes "123"; a
                    // dash at index 0 fails the check, so "-5" is kept whole.
                    if (index > 0) {
                        map.put(ITEM_ID_PARAM, itemId.split("-")[0]);
                    } else {
                        map.put(ITEM_ID_PARAM, itemId);
                    }
                }
            } catch (Exception e) {
                map.put(ITEM_ID_PARAM, itemId);
            }
            // skuId is put even when null, while an empty or null itemId leaves out the itemId
            // key.
            map.put(SKU_ID_PARAM, skuId);
            return map;
        }
        return addToCartParameters;
    }
}
