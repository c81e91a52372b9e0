/*
 * Event that carries two margins and an action string. LazVideoPlayerDelegate.onEvent compares
 * getAction against fixed action names to pause, start, destroy or handle popups.
 */
package com.alvavia.android.pdp.business.video;

import com.alvavia.android.review.core.network.LazUserMtopUtils;

public class VideoPlayerEvent extends LazUserMtopUtils {

    private int marginRight;
    private int marginTop;

    public int getMarginRight() {
        return marginRight;
    }

    public int getMarginTop() {
        return marginTop;
    }

    public void setMarginRight(int marginRight) {
        this.marginRight = marginRight;
    }

    public void setMarginTop(int marginTop) {
        this.marginTop = marginTop;
    }

    public String getAction(){
        return "";
    }
}
