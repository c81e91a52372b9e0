package com.zalnotra.android.fastinbox.msg.adapter.bo;

import com.zalnotra.android.fastinbox.tree.node.MessageVO;

/** An inbox message that asks for a review: a star row whose stars each open their own link. */
public class ReviewBO extends MessageVO {
    public String title;
    public String content;
    public String imageUrl;
    public int activeStars;
    /**
     * Each starNUrl is opened by a tap on star N.
     */
    public String star1Url;
    public String star2Url;
    public String star3Url;
    public String star4Url;
    public String star5Url;
}
