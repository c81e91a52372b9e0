package com.zalnotra.android.fastinbox.msg.adapter.viewholder;

import android.view.View;

import com.zalnotra.android.fastinbox.tree.node.MessageVO;

/** The row of a message whose card type this version cannot show: it stays empty. */
public final class ErrorViewHolder2 extends BaseViewHolder {
    public ErrorViewHolder2(View view) {
        super(view);
    }

    @Override
    public void bindData(MessageVO data) {
        // The row is hidden rather than dropped, so adapter positions still match the data.
        itemView.setVisibility(View.GONE);
    }
}
