/*
 * Public string fields for a theme card: background, title, subtitle, button text and colours, two
 * button background colours and an item image.
 */
package com.zalnotra.android.component.recommendation.been.component;

public class RecommendThemeV2Component extends RecommendBaseComponent {

    public String bgUrl;
    public String title;
    public String titleColor;
    public String subTitle;
    public String subTitleColor;
    public String buttonText;
    public String buttonTextColor;
    public String buttonBgStartColor;
    public String buttonBgEndColor;
    public String itemImg;

}
