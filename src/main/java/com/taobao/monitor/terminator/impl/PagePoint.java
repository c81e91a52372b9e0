/*
 * Holds a page url and a mutable x/y position. setPosition overwrites both coordinates together,
 * and toString builds a text form that starts with "{url='" and ends with the x and y values and a
 * closing brace.
 */
package com.taobao.monitor.terminator.impl;

/**
 * 存放横纵坐标
 */
public final class PagePoint {
    /**
     * 网页路径
     */
    private final String url;
    /**
     * 横坐标
     */
    private float x;

    /**
     * 纵坐标
     */
    private float y;


    @Override
    public final String toString() {
        StringBuilder sb = com.ali.ha.fulltrace.a_2.a("{url='");
        android.taobao.windvane.extra.performance2.a_2.c(sb, url, '\'', ", x=");
        sb.append(x);
        sb.append(", y=");
        sb.append(y);
        sb.append('}');
        return sb.toString();
    }

    public PagePoint(String urls) {
        url = urls;
    }


    /**
     * 设置横坐标和纵坐标的值
     *
     * @param xs
     * @param ys
     */
    public final void setPosition(float xs, float ys) {
        // Both coordinates change in the same call, so x and y come from one update.
        x = xs;
        y = ys;
    }


}
