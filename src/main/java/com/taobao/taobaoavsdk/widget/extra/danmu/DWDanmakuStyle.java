/*
 * Plain holder for danmaku text appearance: bold flag, speed factor, size, colours and shadow
 * settings.
 */
package com.taobao.taobaoavsdk.widget.extra.danmu;

public class DWDanmakuStyle {
    public boolean isBold;

    public float speedFactorX;

    public int textSize;

    public int textColor;

    public int textBackgroundColor;

    public int textShadowColor;

    public int textShadowRadius;

    public int textShadowX;

    public int textShadowY;
}
