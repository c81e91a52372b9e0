/*
 * Holds the data for an item card: identity, prices and discount, rating and reviews, sales count,
 * logistics, ad links, tracking values, installment details, tag and button icons, and feedback
 * text. Almost all state is private and passes through plain getters and setters without checks,
 * so values reach callers exactly as stored and unset ones read as null. Three accessors override
 * base-class methods, so code holding the base type reads itemId, and writes adClickUrl and spm,
 * in this class. The only derived answer is isFeedbackOpen, which scans btnIcons for an
 * interaction button. Three nested types hold buttons, tag icons and installment details.
 */
package com.zalnotra.android.component.recommendation.been.componentnew;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.component.recommendation.been.RecommendServiceBean;
import com.zalnotra.android.component.recommendation.been.component.JustForYouV2Component;
import com.zalnotra.android.component.recommendation.been.component.RecommendBaseComponent;
import com.zalnotra.android.component.utils.CollectionUtils2;

import java.io.Serializable;
import java.util.List;

/**
 * justforyou_v1.1
 */
public class JustForYouV11Component extends RecommendBaseComponent {
    private String adClickUrl;//广告点击地址
    private String adImg;
    private String brandId;//品牌id
    /**
     * Public, unlike most fields here, so it can be written directly as well as through
     * setClickTrackInfo. Both paths change the same field.
     */
    public String clickTrackInfo; //点击上报信息
    private String entityType; // 商品类型
    private String expUrl;//item exposure地址
    /**
     * Stored as text, so any numeric use needs parsing by the reader.
     */
    private String insertThreshold; //插入显示阈值
    /**
     * A string rather than a boolean; this class does not interpret it.
     */
    private String isAd; // 是否为广告
    private String itemDiscount; // 折扣
    private String itemDiscountPrice;//item折扣价
    private String itemId;//商品id
    private String itemImg; //商品图片
    private String itemPrice;//item原价
    private String itemRatingScore;//item评分
    private String itemRegion; //item region
    private String itemReviews;//item评论数
    private String itemSellCount; //item已售数量
    private String itemTitle; //商品标题
    private String itemUrl; //item 跳转链接
    /**
     * Kept as a single string; this class does not parse the arguments.
     */
    private String jumpArgs;//跳转参数
    private String pid;
    private String scm;// SCM
    /**
     * 用于Chameleon
     */
    private String spm;

    private String titleInline;//标题
    /**
     * Also public, so direct writes and setTrackInfo both change this one field.
     */
    public String trackInfo; // 曝光track info
    private String itemLogistic; // 物流信息
    private String findSimilarUrl;

    /**
     * Uses RecommendServiceBean, whereas the tile component's recommendText list uses
     * RecommendServiceSubBean.
     */
    private List<RecommendServiceBean> recommendText;

    /**
     * Holds this class's own nested BtnIcons, not JustForYouV2Component.BtnIcons. isFeedbackOpen
     * reads btnType from these entries.
     */
    private List<BtnIcons> btnIcons;

    private List<TagIconBeanV2> tagIcons;

    /**
     * Kept as one nested object, which stays null unless setItemInstallment is called.
     */
    private ItemInstallmentBeanV2 itemInstallment; // 分期信息

    /**
     * This is the only field that borrows a type from JustForYouV2Component. The buttons and tag
     * icons use the nested classes below.
     */
    private JustForYouV2Component.InteractionText interactionText; // 负反馈交互文本

    private JSONObject trackingParam; // track的信息，跳转时带上

    /**
     * Like trackingParam, this object is returned by reference, so keys a caller adds to it change
     * the stored object.
     */
    private JSONObject insertCardExtends; // 插入卡片扩展信息

    public String getAdClickUrl() {
        return adClickUrl;
    }

    public String getAdImg() {
        return adImg;
    }

    public String getBrandId() {
        return brandId;
    }

    public List<BtnIcons> getBtnIcons() {
        return btnIcons;
    }

    public String getClickTrackInfo() {
        return clickTrackInfo;
    }

    public String getEntityType() {
        return entityType;
    }

    public String getExpUrl() {
        return expUrl;
    }

    public String getFindSimilarUrl() {
        return findSimilarUrl;
    }

    public JSONObject getInsertCardExtends() {
        return insertCardExtends;
    }

    public String getInsertThreshold() {
        return insertThreshold;
    }

    public JustForYouV2Component.InteractionText getInteractionText() {
        return interactionText;
    }

    public String getIsAd() {
        return isAd;
    }

    public String getItemDiscount() {
        return itemDiscount;
    }

    public String getItemDiscountPrice() {
        return itemDiscountPrice;
    }

    /**
     * Overrides the base-class getter, so callers holding the base type get this itemId. It stays
     * null until setItemId runs.
     */
    @Override
    public String getItemId() {
        return itemId;
    }

    public String getItemImg() {
        return itemImg;
    }

    public ItemInstallmentBeanV2 getItemInstallment() {
        return itemInstallment;
    }

    public String getItemLogistic() {
        return itemLogistic;
    }

    public String getItemPrice() {
        return itemPrice;
    }

    public String getItemRatingScore() {
        return itemRatingScore;
    }

    public String getItemRegion() {
        return itemRegion;
    }

    public String getItemReviews() {
        return itemReviews;
    }

    public String getItemSellCount() {
        return itemSellCount;
    }

    public String getItemTitle() {
        return itemTitle;
    }

    public String getItemUrl() {
        return itemUrl;
    }

    public String getJumpArgs() {
        return jumpArgs;
    }

    public String getPid() {
        return pid;
    }

    public List<RecommendServiceBean> getRecommendText() {
        return recommendText;
    }

    public String getScm() {
        return scm;
    }

    /**
     * Reads the value stored by setChameleonSpm; there is no setSpm.
     */
    public String getSpm() {
        return spm;
    }

    public List<TagIconBeanV2> getTagIcons() {
        return tagIcons;
    }

    public String getTitleInline() {
        return titleInline;
    }

    public String getTrackInfo() {
        return trackInfo;
    }

    public JSONObject getTrackingParam() {
        return trackingParam;
    }

    /**
     * Walks btnIcons in order and stops at the first entry whose btnType equals "interaction"
     * exactly. TextUtils.equals treats a null btnType as no match. For types ["share",
     * "interaction"] it returns true on the second entry, while ["INTERACTION"] returns false.
     */
    public boolean isFeedbackOpen(){
        // A button list that CollectionUtils2.isEmpty reports as empty means feedback is off.
        if(CollectionUtils2.isEmpty(btnIcons)){
            return false;
        }

        for(BtnIcons btnIcon: btnIcons){
            if(TextUtils.equals("interaction", btnIcon.getBtnType())){
                return true;
            }
        }
        return false;
    }

    /**
     * Overrides the base-class setter, so a write through the base type lands in this class's
     * private adClickUrl, which getAdClickUrl reads back.
     */
    @Override
    public void setAdClickUrl(String adClickUrl) {
        this.adClickUrl = adClickUrl;
    }

    public void setAdImg(String adImg) {
        this.adImg = adImg;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public void setBtnIcons(List<BtnIcons> btnIcons) {
        this.btnIcons = btnIcons;
    }

    /**
     * This overriding setter is the only way to fill spm. A later call replaces the earlier value.
     */
    @Override
    public void setChameleonSpm(String spm) {
        this.spm = spm;
    }

    public void setClickTrackInfo(String clickTrackInfo) {
        this.clickTrackInfo = clickTrackInfo;
    }

    public void setEntityType(String entityType) {
        this.entityType = entityType;
    }

    public void setExpUrl(String expUrl) {
        this.expUrl = expUrl;
    }

    public void setFindSimilarUrl(String findSimilarUrl) {
        this.findSimilarUrl = findSimilarUrl;
    }

    public void setInsertCardExtends(JSONObject insertCardExtends) {
        this.insertCardExtends = insertCardExtends;
    }

    public void setInsertThreshold(String insertThreshold) {
        this.insertThreshold = insertThreshold;
    }

    public void setInteractionText(JustForYouV2Component.InteractionText interactionText) {
        this.interactionText = interactionText;
    }

    public void setIsAd(String isAd) {
        this.isAd = isAd;
    }

    public void setItemDiscount(String itemDiscount) {
        this.itemDiscount = itemDiscount;
    }

    public void setItemDiscountPrice(String itemDiscountPrice) {
        this.itemDiscountPrice = itemDiscountPrice;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setItemImg(String itemImg) {
        this.itemImg = itemImg;
    }

    public void setItemInstallment(ItemInstallmentBeanV2 itemInstallment) {
        this.itemInstallment = itemInstallment;
    }

    public void setItemLogistic(String itemLogistic) {
        this.itemLogistic = itemLogistic;
    }

    public void setItemPrice(String itemPrice) {
        this.itemPrice = itemPrice;
    }

    public void setItemRatingScore(String itemRatingScore) {
        this.itemRatingScore = itemRatingScore;
    }

    public void setItemRegion(String itemRegion) {
        this.itemRegion = itemRegion;
    }

    public void setItemReviews(String itemReviews) {
        this.itemReviews = itemReviews;
    }

    public void setItemSellCount(String itemSellCount) {
        this.itemSellCount = itemSellCount;
    }

    public void setItemTitle(String itemTitle) {
        this.itemTitle = itemTitle;
    }

    public void setItemUrl(String itemUrl) {
        this.itemUrl = itemUrl;
    }

    public void setJumpArgs(String jumpArgs) {
        this.jumpArgs = jumpArgs;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setRecommendText(List<RecommendServiceBean> recommendText) {
        this.recommendText = recommendText;
    }

    public void setScm(String scm) {
        this.scm = scm;
    }

    public void setTagIcons(List<TagIconBeanV2> tagIcons) {
        this.tagIcons = tagIcons;
    }

    public void setTitleInline(String titleInline) {
        this.titleInline = titleInline;
    }

    public void setTrackInfo(String trackInfo) {
        this.trackInfo = trackInfo;
    }

    public void setTrackingParam(JSONObject trackingParam) {
        this.trackingParam = trackingParam;
    }

    /**
     * Describes one button: its type, icon and target address. Only btnType takes part in any
     * logic here, through isFeedbackOpen.
     */
    public static class BtnIcons implements Serializable {

        private String btnType; // 按钮类型


        private String iconUrl; // 图标链接


        private String targetUrl; // 目标地址

        /**
         * This is the value isFeedbackOpen compares against "interaction", so a different spelling
         * or case changes that result.
         */
        public String getBtnType() {
            return btnType;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public String getTargetUrl() {
            return targetUrl;
        }

        public void setBtnType(String btnType) {
            this.btnType = btnType;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public void setTargetUrl(String targetUrl) {
            this.targetUrl = targetUrl;
        }
    }

    /**
     * A tag icon with its address, plus height and width kept as strings, so the reader must parse
     * the sizes.
     */
    public static class TagIconBeanV2 implements Serializable {
        private String tagIconHeight;

        private String tagIconUrl;

        private String tagIconWidth;

        public String getTagIconHeight() {
            return tagIconHeight;
        }

        public String getTagIconUrl() {
            return tagIconUrl;
        }

        public String getTagIconWidth() {
            return tagIconWidth;
        }

        public void setTagIconHeight(String tagIconHeight) {
            this.tagIconHeight = tagIconHeight;
        }

        public void setTagIconUrl(String tagIconUrl) {
            this.tagIconUrl = tagIconUrl;
        }

        public void setTagIconWidth(String tagIconWidth) {
            this.tagIconWidth = tagIconWidth;
        }
    }

    /**
     * 信息流 .jfy.item content.itemInstallment模块数据源专用
     * 分期信息
     */
    public static class ItemInstallmentBeanV2 implements Serializable {
        /**
         * All six installment values are strings, including period and both prices. Nothing here
         * ties them together or checks them.
         */
        private String itemDiscount; // 分期文案

        private String itemPrice;

        private String period;

        private String price;

        private String text;

        private String type;

        public String getItemDiscount() {
            return itemDiscount;
        }

        public String getItemPrice() {
            return itemPrice;
        }

        public String getPeriod() {
            return period;
        }

        public String getPrice() {
            return price;
        }

        public String getText() {
            return text;
        }

        public String getType() {
            return type;
        }

        public void setItemDiscount(String itemDiscount) {
            this.itemDiscount = itemDiscount;
        }

        public void setItemPrice(String itemPrice) {
            this.itemPrice = itemPrice;
        }

        public void setPeriod(String period) {
            this.period = period;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
