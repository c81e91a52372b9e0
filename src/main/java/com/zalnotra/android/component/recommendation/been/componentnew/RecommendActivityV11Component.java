/*
 * Activity card data holding just one public image URL, with no methods or checks of its own.
 */
package com.zalnotra.android.component.recommendation.been.componentnew;

import com.zalnotra.android.component.recommendation.been.component.RecommendBaseComponent;

/**
 * recommend_activity_v1.1
 */
public class RecommendActivityV11Component extends RecommendBaseComponent{

    public String imgUrl;
}
