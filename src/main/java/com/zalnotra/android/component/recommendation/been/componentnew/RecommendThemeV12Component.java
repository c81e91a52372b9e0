/*
 * Holds a theme card: background and item images, a title and subtitle with their colors, and a
 * button with text color and background start and end colors.
 */
package com.zalnotra.android.component.recommendation.been.componentnew;

import com.zalnotra.android.component.recommendation.been.component.RecommendBaseComponent;

public class RecommendThemeV12Component extends RecommendBaseComponent {
    public String bgUrl;
    public String itemImg;
    public String title;
    public String subTitle;
    public String titleColor;
    public String subTitleColor;
    public String buttonText;
    public String buttonTextColor;
    public String buttonBgStartColor;
    public String buttonBgEndColor;
}
