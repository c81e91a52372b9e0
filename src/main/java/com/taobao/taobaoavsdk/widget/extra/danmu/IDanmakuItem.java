package com.taobao.taobaoavsdk.widget.extra.danmu;

/**
 * One scrolling danmaku entry. Callers read its position and size to place it in rows, and set its
 * speed and text look.
 */
public interface IDanmakuItem {

    /**
     * Change the initial position of item.
     */
    void setStartPosition(int r, int ninePivot);

    /**
     * Change the speed of item.
     * @param factor The speed of item.
     */
    void setSpeedFactor(float factor);

    float getSpeedFactor();

    /**
     * Get the current X position of item.
     * @return The current X position of item
     */
    int getCurrX();

    /**
     * Get the current Y position of item.
     * @return The current Y position of item
     */
    int getCurrY();

    /**
     * Set the text size of item.
     * @param size text size
     */
    void setTextSize(int size);

    /**
     * Set the text color of item.
     * @param color text color
     */
    void setTextColor(int color);

    int getHeight();

    int getWidth();
}
