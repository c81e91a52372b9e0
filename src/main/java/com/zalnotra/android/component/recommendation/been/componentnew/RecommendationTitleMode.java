package com.zalnotra.android.component.recommendation.been.componentnew;

public class RecommendationTitleMode {
}
