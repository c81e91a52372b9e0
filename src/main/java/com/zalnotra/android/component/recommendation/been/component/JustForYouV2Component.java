/*
 * Models the main grid product card and the content around it. That covers item details such as
 * title, prices, discount, rating and region, and a top area with ad image, brand, tags, service
 * text and installment info. It also covers settings for inserting the card among the main cards,
 * plus feedback-panel text and button icons. The nested static classes implement Serializable
 * because the outer card is Serializable, and Java serialization needs every non-transient field's
 * object to be serializable. Several fields hide public fields of RecommendBaseComponent.
 * getItemId, setAdClickUrl and setChameleonSpm are overridden to use this class's fields instead
 * of originalJson. isFeedbackOpen is the only method with logic.
 */
package com.zalnotra.android.component.recommendation.been.component;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.component.recommendation.been.RecommendServiceBean;
import com.zalnotra.android.component.utils.CollectionUtils2;

import java.io.Serializable;
import java.util.List;

public class JustForYouV2Component extends RecommendBaseComponent {

    //通用
    private String itemId;
    /**
     * These are public here, while the base also declares public clickTrackInfo and trackInfo.
     * They hide the base fields, so a reference typed as RecommendBaseComponent sees the base
     * values, not the ones set through this class.
     */
    public String clickTrackInfo;
    public String trackInfo;
    /**
     * The private spm and scm likewise hide the base fields, and getSpm and getScm read these
     * copies.
     */
    private String spm;
    private String scm;

    //网格主商卡片关键
    private String itemUrl;

    /**
     * Every item value, prices and counts included, is a string passed through as given. No
     * parsing or formatting happens in this class.
     */
    private String itemImg;
    private String itemTitle;
    private String itemPrice;
    private String itemLogistic;
    private String itemRegion;
    private String itemDiscountPrice;
    private String itemDiscount;
    private String itemSellCount;
    private String itemReviews;
    private String itemRatingScore;

    //top区域
    private String adImg;
    /**
     * jumpArgs and entityType are kept as raw strings, and nothing in this class interprets them.
     */
    private String expUrl;
    private String brandId;
    private String entityType;
    private String jumpArgs;
    /**
     * The getters return these lists as stored, not copies, so a caller that changes a returned
     * list changes the card.
     */
    private List<RecommendServiceBean> recommendText;
    private List<TagIconBeanV2> tagIcons;
    /**
     * This is a single installment object, not a list.
     */
    private ItemInstallmentBeanV2 itemInstallment;

    //top位置图标
    private String insertThreshold; // 结果表示为在第几个主商卡片前插入该卡片
    private String titleInline; // 是否内联主商区域的标题

    /**
     * This is the card's own copy of the ad click URL, filled by the overridden setAdClickUrl. The
     * base version would write it into originalJson instead.
     */
    private String adClickUrl;
    private String findSimilarUrl; // 你可能也喜欢点击跳转链接
    private String pid;
    /**
     * The ad flag is a string, not a boolean, so callers must compare its text.
     */
    private String isAd;
    private InteractionText interactionText; //反馈面板文案
    private List<BtnIcons> btnIcons; //按钮图标，包含协议
    /**
     * Raw extra settings for an inserted card, passed through untouched.
     */
    private JSONObject insertCardExtends;

    /**
     * Returns the itemId field instead of the base lookup in originalJson. It is null until
     * setItemId is called, even when originalJson holds an itemId.
     */
    @Override
    public String getItemId() {
        return itemId;
    }

    public String getAdClickUrl() {
        return adClickUrl;
    }

    public String getFindSimilarUrl() {
        return findSimilarUrl;
    }

    public String getIsAd() {
        return isAd;
    }

    public String getPid() {
        return pid;
    }

    /**
     * Returns true only when btnIcons holds at least one entry whose btnType is exactly
     * interaction. Icons typed share and interaction give true, while share alone or an empty list
     * give false.
     */
    public boolean isFeedbackOpen(){
        // Returns false at once when CollectionUtils2 reports no icons, before the loop runs.
        if(CollectionUtils2.isEmpty(btnIcons)){
            return false;
        }
        for(BtnIcons btnIcon : btnIcons){
            // TextUtils.equals is null-safe, so an icon with no btnType just fails the match. The
            // comparison is case-sensitive.
            if(TextUtils.equals("interaction",btnIcon.getBtnType())){
                // The first match ends the scan, and later icons are not examined.
                return true;
            }
        }
        return false;
    }

    public List<BtnIcons> getBtnIcons() {
        return btnIcons;
    }

    public InteractionText getInteractionText() {
        return interactionText;
    }

    public JSONObject getInsertCardExtends() {
        return insertCardExtends;
    }

    public String getInsertThreshold() {
        return insertThreshold;
    }

    public String getTitleInline() {
        return titleInline;
    }

    public String getAdImg() {
        return adImg;
    }

    public String getBrandId() {
        return brandId;
    }

    public String getEntityType() {
        return entityType;
    }

    public String getExpUrl() {
        return expUrl;
    }

    public ItemInstallmentBeanV2 getItemInstallment() {
        return itemInstallment;
    }

    public String getJumpArgs() {
        return jumpArgs;
    }

    public List<RecommendServiceBean> getRecommendText() {
        return recommendText;
    }

    public List<TagIconBeanV2> getTagIcons() {
        return tagIcons;
    }

    //set
    @Override
    public void setAdClickUrl(String adClickUrl) {
        // The URL goes into this class's adClickUrl field and originalJson is left unchanged, so
        // getAdClickUrl returns it.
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
     * Keeps the spm in this class's field for getSpm, rather than writing it into originalJson as
     * the base version does.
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

    public void setInteractionText(InteractionText interactionText) {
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

    /**
     * The object is stored as given, so later changes to it show through getItemInstallment.
     */
    public void setItemInstallment(ItemInstallmentBeanV2 itemInstallmentBean) {
        this.itemInstallment = itemInstallmentBean;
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

    //get
    public String getClickTrackInfo() {
        return clickTrackInfo;
    }

    public String getItemDiscount() {
        return itemDiscount;
    }

    public String getItemDiscountPrice() {
        return itemDiscountPrice;
    }

    public String getItemImg() {
        return itemImg;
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

    public String getScm() {
        return scm;
    }

    public String getSpm() {
        return spm;
    }

    public String getTrackInfo() {
        return trackInfo;
    }

    /**
     * trackingParam is declared at the bottom of the class and hides the base class's public
     * trackingParam.
     */
    public void setTrackingParam(JSONObject trackingParam) {
        this.trackingParam = trackingParam;
    }

    public JSONObject getTrackingParam() {
        return trackingParam;
    }

    private JSONObject trackingParam;

    /**
     * Holds the size and URL of one tag icon. Width and height are strings, so units and parsing
     * are left to the caller.
     */
    public static class TagIconBeanV2 implements  Serializable{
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
     * Installment info for the card. Its itemPrice and itemDiscount are separate from the outer
     * card's fields of the same names, and every value is a string.
     */
    public static class ItemInstallmentBeanV2 implements Serializable {
        private String itemDiscount;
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

    /**
     * One text label per feedback-panel option, each kept as a plain string.
     */
    public static class InteractionText implements Serializable{
        private String findSimilar;
        private String dislikeProduct;
        private String dislikeBrand;
        private String inappropriate;
        private String reasonForDislike;
        private String removeSimilarItem;
        private String recentlyPurchased;
        private String pornography;

        public String getDislikeBrand() {
            return dislikeBrand;
        }

        public String getDislikeProduct() {
            return dislikeProduct;
        }

        public String getFindSimilar() {
            return findSimilar;
        }

        public String getInappropriate() {
            return inappropriate;
        }

        public String getPornography() {
            return pornography;
        }

        public String getReasonForDislike() {
            return reasonForDislike;
        }

        public String getRecentlyPurchased() {
            return recentlyPurchased;
        }

        public String getRemoveSimilarItem() {
            return removeSimilarItem;
        }

        public void setDislikeBrand(String dislikeBrand) {
            this.dislikeBrand = dislikeBrand;
        }

        public void setDislikeProduct(String dislikeProduct) {
            this.dislikeProduct = dislikeProduct;
        }

        public void setFindSimilar(String findSimilar) {
            this.findSimilar = findSimilar;
        }

        public void setInappropriate(String inappropriate) {
            this.inappropriate = inappropriate;
        }

        public void setPornography(String pornography) {
            this.pornography = pornography;
        }

        public void setReasonForDislike(String reasonForDislike) {
            this.reasonForDislike = reasonForDislike;
        }

        public void setRecentlyPurchased(String recentlyPurchased) {
            this.recentlyPurchased = recentlyPurchased;
        }

        public void setRemoveSimilarItem(String removeSimilarItem) {
            this.removeSimilarItem = removeSimilarItem;
        }
    }

    /**
     * One action button. isFeedbackOpen checks its btnType against interaction, while iconUrl and
     * targetUrl are only carried here.
     */
    public static class BtnIcons implements Serializable{
        private String btnType;
        private String iconUrl;
        private String targetUrl;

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
}
