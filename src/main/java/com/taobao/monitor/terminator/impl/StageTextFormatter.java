/*
 * Renders a Stage as plain text. The key line joins the page name, the scheme-stripped URL (when
 * present) and each error code with "_", e.g. "key:DetailActivity_E1_E2". PageName and PageUrl
 * lines follow, then one line per element formatted by a shared StageElementFormatter.
 */
package com.taobao.monitor.terminator.impl;

import android.text.TextUtils;

import java.util.Iterator;
import java.util.List;

/**
 * Diagnostic Tool for crash logger
 * Print stage info as text, one line per entry.
 * 
 * @see StageElement
 */
public final class StageTextFormatter {
    /**
     * One static formatter is shared by all calls.
     */
    private static StageElementFormatter formatter = new StageElementFormatter();

    // 拼接诊断信息
    public static String format(Stage stage) {
        StringBuilder sb = new StringBuilder();
        // 页面名称 + 链接 + 错误码
        sb.append("key:");
        sb.append(stage.getPageName());
        if (!TextUtils.isEmpty(stage.getPageUrl())) {
            sb.append("_");
            sb.append(com.alibaba.android.bindingx.core.g_2.stripUrlScheme(stage.getPageUrl()));
        }
        for (String error: stage.getErrors()) {
            sb.append("_");
            sb.append(error);
        }
        sb.append("\n");
        // 页面名称
        sb.append("PageName:");
        sb.append(stage.getPageName());
        sb.append("\n");
        // 链接地址
        sb.append("PageUrl:");
        // Printed even when empty; a null URL appends the text "null".
        sb.append(stage.getPageUrl());
        sb.append("\n");
        // 诊断步骤
        List<StageElement> elements = stage.getElements();
        Iterator<StageElement> i = elements.iterator();
        if (elements.size() < 1000) {
            // 如果诊断步骤不满1000个，则打印所有诊断步骤
            while (i.hasNext()) {
                StageElement e = i.next();
                sb.append(formatter.format(e));
                sb.append("\n");
            }
        } else {
            // 如果诊断步骤不少于1000个，则过滤一些信息后再进行打印
            while (i.hasNext()) {
                StageElement e = i.next();
                // APP_INFO elements are kept whatever their stage type.
                if ("ERROR".equals(e.getStageType()) || "EXCEPTION".equals(e.getStageType()) || "APP_INFO".equals(e.getBizType())) {
                    sb.append(formatter.format(e));
                    sb.append("\n");
                }
            }
        }

        return sb.toString();
    }
}
