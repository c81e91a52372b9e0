package com.zalnotra.android.component.recommendation.been;

/**
 * 推荐不感兴趣相关 mtop 信息
 */
public class RecommendDislikeMtop extends RecommendBaseMtop {

}
