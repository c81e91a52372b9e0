/*
 * Holds a themed card: a title and subtitle with their colours, an item image, a background image,
 * and a button whose text, text colour and two background colours are all strings. It declares no
 * tracking fields and overrides no interface method. Its spm, tracking values and setChameleonSpm
 * therefore come straight from RecommendBaseComponent, and that setter writes into the base's
 * originalJson.
 */
package com.zalnotra.android.component.recommendation.been.component;

public class JustForYouThemeComponent extends RecommendBaseComponent {

    private String title;
    private String subTitle;
    private String itemImg;

    private String bgUrl;
    /**
     * The button background takes two colours, a start and an end. Nothing here checks their
     * format, so they pass through exactly as the data supplies them.
     */
    private String buttonBgStartColor;
    private String buttonBgEndColor;
    private String buttonText;
    private String buttonTextColor;
    private String subTitleColor;
    private String titleColor;

    public String getBgUrl() {
        return bgUrl;
    }

    public String getButtonBgEndColor() {
        return buttonBgEndColor;
    }

    public String getButtonBgStartColor() {
        return buttonBgStartColor;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getButtonTextColor() {
        return buttonTextColor;
    }

    public String getItemImg() {
        return itemImg;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getSubTitleColor() {
        return subTitleColor;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleColor() {
        return titleColor;
    }

    public void setBgUrl(String bgUrl) {
        this.bgUrl = bgUrl;
    }

    public void setButtonBgEndColor(String buttonBgEndColor) {
        this.buttonBgEndColor = buttonBgEndColor;
    }

    public void setButtonBgStartColor(String buttonBgStartColor) {
        this.buttonBgStartColor = buttonBgStartColor;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public void setButtonTextColor(String buttonTextColor) {
        this.buttonTextColor = buttonTextColor;
    }

    public void setItemImg(String itemImg) {
        this.itemImg = itemImg;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setSubTitleColor(String subTitleColor) {
        this.subTitleColor = subTitleColor;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleColor(String titleColor) {
        this.titleColor = titleColor;
    }
}
