/*
 * Carries a top margin and a right margin as int values, each 0 until set, with getters and
 * setters. getAction returns the same constant for every instance.
 */
package com.zalnotra.android.pdp.module.lazvideo;

import com.alvavia.android.review.core.network.LazUserMtopUtils;

/**
 * Basic event model to pass to lazVideo
 */
public class VideoPlayerEvent extends LazUserMtopUtils
{

    public String getAction()
    {
        return "";
    }

    public int getMarginRight()
    {
        return marginRight;
    }

    public int getMarginTop()
    {
        return marginTop;
    }

    public void setMarginRight(int marginRight)
    {
        this.marginRight = marginRight;
    }

    public void setMarginTop(int marginTop)
    {
        this.marginTop = marginTop;
    }

    private int marginTop;
    private int marginRight;
}
