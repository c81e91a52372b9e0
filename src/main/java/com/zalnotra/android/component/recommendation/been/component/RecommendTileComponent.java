/*
 * Carries the data for one recommendation tile: item identity, prices, ratings, ad and tracking
 * links, promotion info, bottom info, and button and tag icons. Its one piece of logic is
 * isFeedbackOpen, which scans btnIcons to tell whether an interaction button was supplied.
 * RecommendBottomInfo groups the strings for the tile's bottom line, including its own click URL.
 */
package com.zalnotra.android.component.recommendation.been.component;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.component.recommendation.been.RecommendServiceSubBean;
import com.zalnotra.android.component.utils.CollectionUtils2;
import com.zalnotra.android.component.voucher.bean.PromotionInfo;

import java.io.Serializable;
import java.util.List;

public class RecommendTileComponent extends RecommendBaseComponent {
    /**
     * Fixed version id for Java serialization. Changing it makes instances serialized under the
     * old id fail to load.
     */
    private static final long serialVersionUID = 1153691117653715735L;

    public String pid;
    public String adImg;

    public String itemId;
    public String itemTitle;
    public String itemImg;
    public String itemDiscount;
    public String itemDiscountAmount;
    public String priceBadge;
    public String itemPrice;
    public String itemDiscountPrice;
    public String itemRegion;
    public String itemSales;
    public String itemRatingScore;
    public String itemReviews;
    public String itemUrl;
    public String brandId;
    public String isAd;
    public String isLongItem;

    public String expUrl;
    public String adClickUrl;

    public String benefitDesc;

    public JSONObject insertCardExtends; // 填坑插入卡片

    public PromotionInfo promotionInfo;

    public String hidePriceBadgeIcon;
    public String hideDiscountBg;

    public String insertThreshold;//插入填坑最小数量

    public String titleInline; //次标题内嵌大标题

    public List<RecommendServiceSubBean> recommendText;

    public RecommendBottomInfo bottomInfo;

    public String jumpArgs;

    public JustForYouV2Component.InteractionText interactionText;

    public String findSimilarUrl;

    public List<JustForYouV2Component.BtnIcons> btnIcons;

    public List<JustForYouV2Component.TagIconBeanV2> tagIcons;

    /**
     * Returns true as soon as one button's btnType equals "interaction" exactly, with case
     * counting. For types ["share", "interaction"] the loop skips the first and returns true on
     * the second, while ["Interaction"] gives false.
     */
    public boolean isFeedbackOpen(){
        // A button list that CollectionUtils2.isEmpty reports as empty means no feedback entry.
        if(CollectionUtils2.isEmpty(btnIcons)){
            return false;
        }

        for(JustForYouV2Component.BtnIcons btnIcon: btnIcons){
            if(TextUtils.equals("interaction", btnIcon.getBtnType())){
                return true;
            }
        }
        return false;
    }

    public static class RecommendBottomInfo implements Serializable {
        private static final long serialVersionUID = -6850622600797946873L;

        public String logo;

        public String logoSize;

        public String firstText;

        public String firstTextColor;

        public String type;

        public String secondText;

        public String secondTextColor;

        public String clickUrl;
    }

}
