/*
 * Plain holder of blur settings: radius, area size, downscale sampling and color.
 */
package com.zalnotra.android.blurlibrary.internal;

public class BlurFactor {
    // 模糊半径默认 25
    public int radius = 25;
    //模糊区域宽高
    public int width;
    public int height;
    // 缩小图片的比例
    public int sampling = 1;

    public int color = 0;

}
