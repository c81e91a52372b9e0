package com.zalnotra.android.fastinbox.msg.adapter.bo;

import com.zalnotra.android.fastinbox.tree.node.MessageVO;

/** An inbox message with up to three product images. */
public class SkuImageBO extends MessageVO {
    public String title;
    public String content;
    /**
     * Any of the three may be null when a message has fewer products.
     */
    public String imageUrl1;
    public String imageUrl2;
    public String imageUrl3;
}
