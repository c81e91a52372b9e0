package com.zalnotra.android.chameleon;

/**
 * 模板准备状态
 */
public enum CMLTemplateStatus {
    // 模板无效
    INVALID,
    // 完备模板未下载
    NOT_READY,
    // 只下载前置模板
    DOWNGRADE_READY,
    // 全部下载成功
    FULLY_READY
}
