package com.zalnotra.android.fastinbox.msg.adapter.bo;

import com.zalnotra.android.fastinbox.tree.node.MessageVO;
import com.zalnotra.msg.mtop.entity.Voucher;

/** An inbox message that offers a seller voucher to collect; the voucher is queried when shown. */
public class CollectVoucherBO extends MessageVO {
    public String title;
    public String content;
    /**
     * Null until queried. Only then does the row show its collect button and act on taps.
     */
    public Voucher voucher;
}
