/*
 * Extends RecommendToplistComponent with more display strings: title and subtitle colors, button
 * text, text color and background start and end colors, a special icon with its size, and
 * background and main images.
 */
package com.zalnotra.android.component.recommendation.been.componentnew;

import com.zalnotra.android.component.recommendation.been.component.RecommendToplistComponent;

public class RecommendToplistV12Component extends RecommendToplistComponent {
    public String subTitleColor;
    public String buttonText;
    public String buttonTextColor;
    public String buttonBgStartColor;
    public String buttonBgEndColor;
    public String specialIcon;
    public String specialIconSize;
    public String bgImg;
    public String mainImg;
    public String titleColor;
}
