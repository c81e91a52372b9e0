/*
 * Carries a normalized error for display: uniform code, message, title, icon, and a CCO button's
 * title and link, all as public mutable strings.
 */
package com.zalnotra.android.component.hilux.error;

public class HiluxUniformError {
    /**
     * 统一异常码
     */
    public String code;

    /**
     * 错误说明
     */
    public String message;

    /**
     * 标题
     */
    public String title;

    /**
     * 图标
     */
    public String icon;

    /**
     * CCO按钮标题
     */
    public String ccoButtonTitle;

    /**
     * CCO按钮跳转链接
     */
    public String ccoButtonLink;

    /**
     * Final, so subclasses keep this format. A null field prints as the word null inside the
     * quotes, e.g. code='null'.
     */
    @Override
    public final String toString() {
        final StringBuilder sb = new StringBuilder("HiluxUniformError{");
        sb.append("code='").append(code).append('\'');
        sb.append(", message='").append(message).append('\'');
        sb.append(", title='").append(title).append('\'');
        sb.append(", icon='").append(icon).append('\'');
        sb.append(", ccoButtonTitle='").append(ccoButtonTitle).append('\'');
        sb.append(", ccoButtonLink='").append(ccoButtonLink).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
