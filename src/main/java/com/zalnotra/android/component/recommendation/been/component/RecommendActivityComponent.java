/*
 * The base component plus one public image URL, set directly.
 */
package com.zalnotra.android.component.recommendation.been.component;

public class RecommendActivityComponent extends RecommendBaseComponent {
    public String imgUrl;
}
