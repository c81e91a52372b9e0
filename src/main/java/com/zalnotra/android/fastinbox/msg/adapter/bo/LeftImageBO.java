package com.zalnotra.android.fastinbox.msg.adapter.bo;

import com.zalnotra.android.fastinbox.tree.node.MessageVO;

/** An inbox message with text on the left and an image (or a subscription voucher card). */
public class LeftImageBO extends MessageVO {
    public String title;
    public String subtitle;
    public String extraInfo;
    public String content;
    public String imageUrl;
    public String maskText;
    public String sessionId;
    /**
     * Set when the row is a subscription voucher card rather than a plain image.
     */
    public EdmSubscribeVoucher edmSubscribeVoucher;
}
