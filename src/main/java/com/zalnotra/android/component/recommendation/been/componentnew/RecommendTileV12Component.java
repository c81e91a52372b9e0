/*
 * Holds a product tile and works out how its price, sales and region texts are laid out. Raw
 * strings come in through public fields. dealPriceData and dealRatingsAndReview then measure them
 * against fixed character budgets and fill the derived fields: either the first-row field or its
 * DiffLine twin, which holds text moved to the next row. Each method clears the texts it fills
 * first, so it can run again after the raw fields change. A non-empty btnIcons narrows the price
 * budget.
 */
package com.zalnotra.android.component.recommendation.been.componentnew;

import android.text.TextUtils;

import com.ali.alihadeviceevaluator.util.StringParseUtils;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.component.recommendation.been.CurrencyBeanV2;
import com.zalnotra.android.component.recommendation.been.RecommendServiceSubBean;
import com.zalnotra.android.component.recommendation.been.component.JustForYouV2Component;
import com.zalnotra.android.component.recommendation.been.component.RecommendBaseComponent;
import com.zalnotra.android.component.utils.CollectionUtils2;
import com.zalnotra.android.component.utils.ParseUtils;
import com.zalnotra.android.component.voucher.bean.PromotionInfo;

import java.io.Serializable;
import java.util.List;

public class RecommendTileV12Component extends RecommendBaseComponent {
    private static final long serialVersionUID = 1153691117653715735L;

    public String itemImg;
    public String itemTitle;
    public String itemPrice;
    public String itemUrl;
    public String itemReviews;
    public String itemSales;
    public String itemRatingScore;
    public String jumpArgs;
    public String itemDiscountPrice;
    public String itemDiscount;
    public String itemDiscountAmount;
    public String spmUrl;
    public String spmPosition;
    public String pid;
    public String expUrl;
    public String insertThreshold;
    public String brandId;
    public String benefitDesc;
    public String titleInline;
    public String findSimilarUrl;
    public String isAd;
    public String adImg;
    public String adClickUrl;
    public String priceBadge;
    public String itemRegion;
    /**
     * Set to "1" by the benefit and discount-amount cases of dealPriceData, which never clears it,
     * so a "1" from an earlier call stays.
     */
    public String hideDiscountBg;
    public String skuId;
    public int skuNum;
    public String itemId;
    public String isLongItem;
    public String hidePriceBadgeIcon;

    /**
     * At most one field of each text/DiffLineText pair is set by dealPriceData or
     * dealRatingsAndReview.
     */
    public String discountText;
    public String discountDiffLineText;
    public String originalPriceText;
    public String originalPriceDiffLineText;
    public String salesText;
    public String salesDiffLineText;
    public String regionText;
    public String regionDiffLineText;
    public List<JustForYouV2Component.TagIconBeanV2> tagIcons;
    public List<JustForYouV2Component.BtnIcons> btnIcons;
    public List<RecommendServiceSubBean> recommendText;
    public JustForYouV2Component.InteractionText interactionText;
    public RecommendBottomInfo bottomInfo;
    public PromotionInfo promotionInfo;

    public CurrencyBeanV2 currencyBean;
    public JSONObject insertCardExtends;
    public JSONObject clickUT;
    public JSONObject exposureUT;
    public static class RecommendBottomInfo implements Serializable {
        private static final long serialVersionUID = -6850622600797946873L;

        public String type;
        public String logo;
        public String logoSize;
        public String firstText;
        public String firstTextColor;
        public String secondText;
        public String secondTextColor;
        public String clickUrl;
    }

    /**
     * True only when itemId and skuId are non-empty and skuNum is exactly 1; the default skuNum of
     * 0 or a value of 2 both give false.
     */
    public boolean ableToAddCartDirectly() {
        return !TextUtils.isEmpty(itemId) && !TextUtils.isEmpty(skuId) && skuNum == 1;
    }

    /**
     * Runs the first matching case among benefit description, discount amount, price with
     * discount, price alone and discount alone. An empty itemDiscountPrice leaves all four texts
     * null.
     */
    public void dealPriceData() {
        discountText = null;
        discountDiffLineText = null;
        originalPriceText = null;
        originalPriceDiffLineText = null;
        if(TextUtils.isEmpty(itemDiscountPrice)){
            return;
        }
        //第一行首先处理优惠金额 如果首行没有剩余空间就处理第二行
        if (!TextUtils.isEmpty(benefitDesc)) {
            // Raw lengths are compared: price "12.50" (5) plus benefit "Buy 2 save 10%" (14) is
            // 19, within 20, so the benefit becomes discountText.
            int priceLen = itemDiscountPrice.length();
            int allLen = priceLen + benefitDesc.length();
            hideDiscountBg = "1";
            if (allLen > 20) {
                //不用思考分数划线等情况 直接走下一行
                discountDiffLineText = benefitDesc;
            } else {
                discountText = benefitDesc;
            }
        } else if (!TextUtils.isEmpty(itemDiscountAmount)) {
            int priceLen = itemDiscountPrice.length();
            int discountLen = StringParseUtils.formatPrice(itemDiscountAmount, currencyBean).length();
            // The +1 counts the minus sign added below; a 6-character price and a 12-character
            // formatted amount give 19, over 18, so the amount moves to discountDiffLineText.
            int allLen = priceLen + discountLen + 1;
            hideDiscountBg = "1";
            if (allLen > 18) {
                //不用思考分数划线等情况 直接走下一行
                discountDiffLineText = String.format("%s%s", "-", StringParseUtils.formatPrice(itemDiscountAmount, currencyBean));
            } else {
                discountText = String.format("%s%s", "-", StringParseUtils.formatPrice(itemDiscountAmount, currencyBean));
            }
        } else if (!TextUtils.isEmpty(itemPrice) && !TextUtils.isEmpty(itemDiscount) && !TextUtils.equals("0", itemDiscount)) {
            //存在 itemPrice和discount分别处理
            //处理itemPrice
            originalPriceDiffLineText = StringParseUtils.formatPrice(itemPrice, currencyBean);
            // The original price always goes to the next row here. The raw discount joins it there
            // only if price, discount and minus sign fit in 22 characters; otherwise no discount
            // text is set.
            int priceLen = originalPriceDiffLineText.length();
            //处理discount
            int discountLen = itemDiscount.length();
            int allLen = priceLen + discountLen + 1;
            if (allLen <= 22) {
                //挤占一行的情况
                discountDiffLineText = String.format("%s%s", "-", itemDiscount);
            }
        } else if (!TextUtils.isEmpty(itemPrice)) {
            int priceCnt = 0;
            if (!TextUtils.isEmpty(itemDiscountPrice)) {
                priceCnt += StringParseUtils.formatPrice(itemDiscountPrice, currencyBean).length();
            }
            if (!TextUtils.isEmpty(itemPrice)) {
                priceCnt += StringParseUtils.formatPrice(itemPrice, currencyBean).length();
            }
            // The budget is 15 with feedback buttons and 18 without. Two 8-character formatted
            // prices total 16, which moves the price down only when btnIcons is non-empty.
            int maxPrice = isFeedbackOpen() ? 15 : 18;
            if (priceCnt > maxPrice) {
                originalPriceDiffLineText = StringParseUtils.formatPrice(itemPrice, currencyBean);
            } else {
                originalPriceText = StringParseUtils.formatPrice(itemPrice, currencyBean);
            }
        } else if (!TextUtils.isEmpty(itemDiscount) && !TextUtils.equals("0", itemDiscount)) {
            // Reached only with an empty itemPrice; the budget measures the formatted discount but
            // the text shows the raw itemDiscount.
            int discountCnt = 0;
            if (!TextUtils.isEmpty(itemDiscountPrice)) {
                discountCnt += StringParseUtils.formatPrice(itemDiscountPrice, currencyBean).length();
            }
            if (!TextUtils.isEmpty(itemDiscount)) {
                discountCnt += StringParseUtils.formatPrice(itemDiscount, currencyBean).length();
            }
            int maxPrice = isFeedbackOpen() ? 15 : 18;
            if (discountCnt > maxPrice) {
                discountDiffLineText = String.format("%s%s", "-", itemDiscount);
            } else {
                discountText = String.format("%s%s", "-", itemDiscount);
            }
        }
    }

    /**
     * usedLen counts 2 for a non-zero rating, the reviews length plus 2 when reviews exist, and 1
     * more; rating 4.8 with "(123)" gives 2+5+2+1=10.
     */
    public void dealRatingsAndReview() {
        final float rating = ParseUtils.parseFloatOr(itemRatingScore, 0);
        int itemRatingLen = rating == 0 ? 0 : 2;
        int itemReviewLen = TextUtils.isEmpty(itemReviews) ? 0 : itemReviews.length();
        int itemSalesLen = TextUtils.isEmpty(itemSales) ? 0 : itemSales.length();
        int itemRegionLen = TextUtils.isEmpty(itemRegion) ? 0 : itemRegion.length();
        // 评分、评论及间隔空格已占用的长度
        int usedLen = itemRatingLen + itemReviewLen + (itemReviewLen == 0 ? 0 : 2) + 1;
        //重置标志位
        salesText = null;
        salesDiffLineText = null;
        regionText = null;
        regionDiffLineText = null;
        // Without a rating, the region always goes to the next row and sales are not placed.
        if (itemRatingLen == 0 && !TextUtils.isEmpty(itemRegion)) {
            regionText = null;
            regionDiffLineText = itemRegion;
        } else if (!TextUtils.isEmpty(itemSales)) {
            int len = itemSalesLen;
            // Continuing the example, "1.2k sold" (9) gives 19, so sales stay on the first row and
            // any region moves down. At 11 or more characters, sales move down and the region is
            // left unset.
            if (usedLen + len > 20) {
                salesDiffLineText = itemSales;
                salesText = null;
            } else {
                salesText = itemSales;
                salesDiffLineText = null;
                if (!TextUtils.isEmpty(itemRegion)) {
                    regionText = null;
                    regionDiffLineText = itemRegion;
                }
            }
        } else if (!TextUtils.isEmpty(itemRegion)) {
            // With no sales, the region stays on the first row if it fits the same 20-character
            // budget.
            if (itemRegionLen + usedLen <= 20) {
                regionText = itemRegion;
                regionDiffLineText = null;
            } else {
                regionText = null;
                regionDiffLineText = itemRegion;
            }
        }
    }

    public boolean isFeedbackOpen() {
        return !CollectionUtils2.isEmpty(btnIcons);
    }

    /**
     * Returns "" without buttons, otherwise only the first button's type.
     */
    public String getFeedbackType() {
        if (CollectionUtils2.isEmpty(btnIcons)) {
            return "";
        }
        return btnIcons.get(0).getBtnType();
    }
}
