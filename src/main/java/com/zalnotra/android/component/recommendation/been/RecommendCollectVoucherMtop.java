package com.zalnotra.android.component.recommendation.been;

/**
 * 推荐领取券相关 mtop 信息
 */
public class RecommendCollectVoucherMtop extends RecommendBaseMtop {
}
