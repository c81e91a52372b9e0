package com.zalnotra.android.component.recommendation.been;

/**
 * 上报推荐点击相关 mtop 信息
 */
public class RecommendFeedbackMtop extends RecommendBaseMtop {

}
