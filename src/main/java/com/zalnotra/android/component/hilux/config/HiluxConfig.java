/*
 * Holds one page's error-mapping settings as raw strings, filled by the constructor from a code
 * prefix and an extra value. Every mapping field starts as the JSON text "{}", the default title
 * as "Oops" and the version as "1". The fields are package-private, so only classes in this
 * package can read them.
 */
package com.zalnotra.android.component.hilux.config;

final class HiluxConfig {
    /**
     * 错误码前缀
     */
    String code;

    /**
     * 消息映射
     */
    String messageMapping;

    /**
     * CCO按钮映射
     */
    String ccoMapping;

    /**
     * 对于空title的异常设置默认的展示title
     */
    String defaultErrorTitle;

    /**
     * 错误码与展示title的映射关系
     */
    String errorTitleMapping;

    /**
     * 错误码与CCO标题以及外链的映射关系
     */
    String linkMapping;

    String extraMapping;

    /**
     * 统一异常码版本号
     */
    String version;

    String extra;

    HiluxConfig(String code, String extra) {
        this.code = code;
        this.messageMapping = "{}";
        this.ccoMapping = "{}";
        this.defaultErrorTitle = "Oops";
        this.errorTitleMapping = "{}";
        this.linkMapping = "{}";
        this.extraMapping = "{}";
        this.version = "1";
        this.extra = extra;
    }
}
