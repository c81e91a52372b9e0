/*
 * Stores the strings for a theme card: background image, title and subtitle with their colours,
 * button text and colour, two button background colours and an item image. Each field has a plain
 * getter and setter with no checks, so unset fields read as null. It holds the same ten fields as
 * RecommendThemeV2Component, but keeps them private behind accessors instead of public.
 */
package com.zalnotra.android.component.recommendation.been.componentnew;

import com.zalnotra.android.component.recommendation.been.component.RecommendBaseComponent;

/**
 * 猜你喜欢主题 - 1.1
 */
public class JustForYouThemeV11Component extends RecommendBaseComponent {
    /**
     * The image address is kept as given; no URL format is checked.
     */
    private String bgUrl;
    private String title;
    private String titleColor;
    private String subTitle;
    private String subTitleColor;
    private String buttonText;
    private String buttonTextColor;
    /**
     * The start and end colours of the button background are stored separately. Nothing here makes
     * sure both are set, so a reader may get one without the other.
     */
    private String buttonBgStartColor;
    private String buttonBgEndColor;
    private String itemImg;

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
