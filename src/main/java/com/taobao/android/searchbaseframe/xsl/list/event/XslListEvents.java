package com.taobao.android.searchbaseframe.xsl.list.event;

/**
 * xsl列表通用事件
 */
public final class XslListEvents {
}
