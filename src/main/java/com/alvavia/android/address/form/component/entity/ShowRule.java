package com.alvavia.android.address.form.component.entity;

/**
 * @Description: 组件显示规则
 */
public class ShowRule {
    /**
     * 正则表达式
     */
    public String reg;

    /**
     * 正则表达式选项
     */
    public String regOpts;

    /**
     * 结果
     */
    public String result;
}
