/*
 * Adds to the top-list card a main image, title and subtitle colours, button text with start and
 * end colours, a background and a sized special icon.
 */
package com.zalnotra.android.component.recommendation.been.component;

public class RecommendToplistV2Component extends RecommendToplistComponent {

    public String mainImg;

    public String titleColor;

    public String subTitleColor;

    public String buttonText;

    public String buttonTextColor;

    public String buttonBgStartColor;

    public String buttonBgEndColor;

    public String specialIcon;

    public String bgImg;

    public String specialIconSize;

}
