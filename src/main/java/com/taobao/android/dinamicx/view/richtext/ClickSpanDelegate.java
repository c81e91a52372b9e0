package com.taobao.android.dinamicx.view.richtext;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * RichText点击事件处理
 *
 */
public interface ClickSpanDelegate {
    /**
     * CloneableNoStyleClickSpan 点击事件
     */
    void onClick(@NonNull View widget);
}
