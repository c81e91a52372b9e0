package com.taobao.android.dinamicx.view.richtext;

/**
 * RichText 长按事件处理
 *
 */
public interface LongClickSpanDelegate {
    /**
     * CloneableLongClickSpan 长按事件
     */
    boolean onLongClick();
}
