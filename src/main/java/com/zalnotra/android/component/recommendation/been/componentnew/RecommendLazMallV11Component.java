/*
 * Holds display strings for a tile: a title and its color, an item image, a top icon with text,
 * and a bottom area with logo, benefit logo, texts, colors, background image and logo sizes.
 */
package com.zalnotra.android.component.recommendation.been.componentnew;

import com.zalnotra.android.component.recommendation.been.component.RecommendBaseComponent;

public class RecommendLazMallV11Component extends RecommendBaseComponent {
    public String title;
    public String titleColor;
    public String itemImg;
    public String topIcon;
    public String topText;
    public String bottomLogo;
    public String bottomText;
    public String bottomBenefitLogo;
    public String bottomBenefitText;
    public String bottomBenefitTextColor;
    public String bottomTextColor;
    public String bottomBgImg;
    public String bottomLogoSize;
    public String bottomBenefitLogoSize;
}
