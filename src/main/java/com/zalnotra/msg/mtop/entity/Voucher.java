/*
 * Serializable bean for one voucher, read and written only through plain getters and setters that
 * store and return values as given, with no checks or defaults. Most fields are strings. The
 * structured parts are a nested DiscountBtn, a list of discount text strings, a list of TagsBean
 * tags and an ExtBean. QueryVoucherResponse exposes one Voucher as its data. Fields that are never
 * set stay null, so callers must check each value before using it.
 */
package com.zalnotra.msg.mtop.entity;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class shape; adding,
 * removing or retyping a field makes streams written before the change unreadable after it.
 */
public class Voucher implements Serializable {
    private String buttonStyle;
    private String buttonText;
    private String channelDesc;
    /**
     * Uses the same DiscountBtn type that CollectVoucherModel.Result carries, so button data can
     * move between the two without conversion.
     */
    private DiscountBtn discountBtn;
    private String detailUrl;
    /**
     * Kept as separate strings rather than one joined text; the getter returns this same list, so
     * a caller's changes to it show up in the voucher.
     */
    private List<String> discountText;
    private String discountType;
    /**
     * ExtBean declares no fields, so this object carries no values of its own.
     */
    private ExtBean ext;
    private String leftBg;
    private String nextButtonStyle;
    private String nextButtonText;
    private String nextStatus;
    private String nextStatusIconUrl;
    private String rightBg;
    private String sellerId;
    private String spreadId;
    private String status;
    private String statusIconUrl;

    /**
     * Tag entries in list order; null until set, and the setter does not copy the list.
     */
    private List<TagsBean> tags;
    private String timeline;
    private String useText;
    private String voucherId;


    public String getButtonStyle() {
        return buttonStyle;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getChannelDesc() {
        return channelDesc;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public DiscountBtn getDiscountBtn() {
        return discountBtn;
    }

    public List<String> getDiscountText() {
        return discountText;
    }

    public String getDiscountType() {
        return discountType;
    }

    public ExtBean getExt() {
        return ext;
    }

    public String getLeftBg() {
        return leftBg;
    }

    public String getNextButtonStyle() {
        return nextButtonStyle;
    }

    public String getNextButtonText() {
        return nextButtonText;
    }

    public String getNextStatus() {
        return nextStatus;
    }

    public String getNextStatusIconUrl() {
        return nextStatusIconUrl;
    }

    public String getRightBg() {
        return rightBg;
    }

    public String getSellerId() {
        return sellerId;
    }

    public String getSpreadId() {
        return spreadId;
    }

    public String getStatus() {
        return status;
    }

    public String getStatusIconUrl() {
        return statusIconUrl;
    }

    public List<TagsBean> getTags() {
        return tags;
    }

    public String getTimeline() {
        return timeline;
    }

    public String getUseText() {
        return useText;
    }

    public String getVoucherId() {
        return voucherId;
    }

    public void setButtonStyle(String buttonStyle) {
        this.buttonStyle = buttonStyle;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public void setChannelDesc(String channelDesc) {
        this.channelDesc = channelDesc;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public void setDiscountBtn(DiscountBtn discountBtn) {
        this.discountBtn = discountBtn;
    }

    /**
     * Stores the caller's list reference directly, so later changes to that list also change this
     * voucher.
     */
    public void setDiscountText(List<String> discountText) {
        this.discountText = discountText;
    }

    public void setDiscountType(String discountType) {
        this.discountType = discountType;
    }

    public void setExt(ExtBean ext) {
        this.ext = ext;
    }

    public void setLeftBg(String leftBg) {
        this.leftBg = leftBg;
    }

    public void setNextButtonStyle(String nextButtonStyle) {
        this.nextButtonStyle = nextButtonStyle;
    }

    public void setNextButtonText(String nextButtonText) {
        this.nextButtonText = nextButtonText;
    }

    public void setNextStatus(String nextStatus) {
        this.nextStatus = nextStatus;
    }

    public void setNextStatusIconUrl(String nextStatusIconUrl) {
        this.nextStatusIconUrl = nextStatusIconUrl;
    }

    public void setRightBg(String rightBg) {
        this.rightBg = rightBg;
    }

    public void setSellerId(String sellerId) {
        this.sellerId = sellerId;
    }

    public void setSpreadId(String spreadId) {
        this.spreadId = spreadId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStatusIconUrl(String statusIconUrl) {
        this.statusIconUrl = statusIconUrl;
    }

    public void setTags(List<TagsBean> tags) {
        this.tags = tags;
    }

    public void setTimeline(String timeline) {
        this.timeline = timeline;
    }

    public void setUseText(String useText) {
        this.useText = useText;
    }

    public void setVoucherId(String voucherId) {
        this.voucherId = voucherId;
    }

    /**
     * Has no fields, so an instance holds no data; being Serializable, it does not stop a Voucher
     * from being serialized.
     */
    public static class ExtBean implements Serializable {
    }

    /**
     * One tag with an image, text and size; being Serializable, it does not block serialization of
     * a Voucher that holds tags.
     */
    public static class TagsBean implements Serializable {


        /**
         * Height and width are strings, not numbers, so layout code must parse them and handle
         * null or non-numeric values.
         */
        private String height;

        private String image;

        private String text;

        private String width;

        public String getHeight() {
            return height;
        }

        public String getImage() {
            return image;
        }

        public String getText() {
            return text;
        }

        public String getWidth() {
            return width;
        }

        public void setHeight(String height) {
            this.height = height;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setWidth(String width) {
            this.width = width;
        }
    }
}
