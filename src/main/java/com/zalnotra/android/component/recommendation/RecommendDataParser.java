package com.zalnotra.android.component.recommendation;

public class RecommendDataParser {
}
