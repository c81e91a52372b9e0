/*
 * Holds settings for a danmaku view, with layout limits that default to 3 items per row and 4
 * rows.
 */
package com.taobao.taobaoavsdk.widget.extra.danmu;

public class DWDanmakuConfig {
    public String targetId;

    public String namespace;

    public int pageSize;

    public int danmakuViewWidth;

    /**
     * 每一行可容纳最大弹幕数目
     */
    public int itemPerRow = 3;

    /**
     * 展示的最大行数
     */
    public int maxRow = 4;

    /**
     * 是否需要nick
     */
    public boolean needNick = true;
}
