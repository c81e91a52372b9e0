package com.zalnotra.android.component.recommendation.been;

/**
 * 插卡模块相关 mtop 信息
 */
public class RecommendInsertMtop extends RecommendBaseMtop {
}
