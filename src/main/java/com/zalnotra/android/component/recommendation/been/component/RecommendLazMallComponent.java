/*
 * Plain holder for a mall card's text: item image and title, top icon and text, and bottom benefit
 * and logo lines with colours and sizes, all unchecked.
 */
package com.zalnotra.android.component.recommendation.been.component;

public class RecommendLazMallComponent extends RecommendBaseComponent {

    public String bottomBenefitLogo;
    public String bottomBenefitLogoSize;
    public String bottomBenefitText;
    public String bottomBenefitTextColor;
    public String itemImg;
    public String title;
    public String titleColor;
    public String topIcon;
    public String topText;
    public String bottomBgImg;
    public String bottomText;
    public String bottomTextColor;
    public String bottomLogo;
    public String bottomLogoSize;

}
