package com.zalnotra.android.chameleon;

/**
 * Result of checking the remote config for a locator; Chameleon returns INVALID for an incomplete
 * locator and UNKNOWN on errors or no result.
 */
public enum CMLTemplateFetchStatus {
    UNKNOWN, // unknown
    SWITCH_CLOSED, // 本服务直接关闭，不允许走chameleon，用于关闭服务
    INVALID, // 非法，参数，或者是没有配置某个domain
    ORANGE_VALUE_EMPTY, // 模板列表是空
    GREY_POLICY_INVALID, // 灰度策略不命中
    GREY_POLICY_INVALID_USING_PRE, // 灰度策略不命中， 使用前置模板
    APP_VERSION_INVALID, // 版本不命中
    ABTEST, // abtest 命中，走模板，绕过 App 版本及灰度策略限制
    ABTEST_USING_NATIVE, // abtest 命中 native，直接 native，绕过 App 版本及灰度策略限制
    FORCE_NATIVE, // 类型强制使用 native，用于实验或特殊组件强制 native
    NORMAL_TEMPLATE, // 正常命中 chameleon
    FORCE_TEMPLATE_NATIVE // 类型强制使用 native，强行走模板，用于实验验证模板
}
