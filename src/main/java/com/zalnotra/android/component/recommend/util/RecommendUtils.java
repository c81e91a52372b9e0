package com.zalnotra.android.component.recommend.util;

public class RecommendUtils {
}
