/*
 * Binds a voucher message row and runs its collect flow. bindData resets the button and the
 * collected label, then shows the button only if the business object already holds a queried
 * voucher. A click passes that object to the holder's own data source, which answers through the
 * CollectVoucherView methods here. A successful collect swaps the button for the collected label,
 * while a failure shows only as a toast, and only when a message is given.
 */
package com.zalnotra.android.fastinbox.msg.adapter.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zalnotra.android.fastinbox.msg.adapter.bo.CollectVoucherBO;
import com.zalnotra.android.fastinbox.mtop.datasource.CollectVoucherDataSource;
import com.zalnotra.android.fastinbox.tree.node.MessageVO;
import com.zalnotra.android.fastinbox.widget.CollectVoucherView;
import com.zaldelio.android.R;
import com.zalnotra.msg.mtop.model.CollectVoucherModel;

/**
 * A seller voucher offered in the inbox (card 20003): the row shows the message, its button
 * collects the voucher once it has been queried.
 */
public final class CollectVoucherViewHolder extends TemplateRowViewHolder implements CollectVoucherView {
    private final TextView collectButton;
    private final TextView collectedText;
    /**
     * One data source per holder, reused for every row the holder binds.
     */
    private final CollectVoucherDataSource dataSource = new CollectVoucherDataSource();
    private CollectVoucherBO voucherItem;

    public CollectVoucherViewHolder(View view) {
        super(view);
        collectButton = view.findViewById(R.id.voucher_i_want_it);
        collectedText = view.findViewById(R.id.voucher_collected_text);
        if (collectButton != null) {
            collectButton.setOnClickListener(v -> {
                // Clicks made before the voucher is known do nothing.
                if (voucherItem != null && voucherItem.voucher != null) {
                    dataSource.collectVoucher(voucherItem, this);
                }
            });
        }
    }

    @Override
    public void bindData(MessageVO data) {
        // Other message types get the plain template row.
        if (!(data instanceof CollectVoucherBO)) {
            super.bindData(data);
            return;
        }
        voucherItem = (CollectVoucherBO) data;
        bindRow(data, voucherItem.title, voucherItem.content, null);
        // Both views are hidden first so that a recycled holder does not keep the previous row's
        // state.
        if (collectButton != null) {
            collectButton.setVisibility(View.GONE);
        }
        if (collectedText != null) {
            collectedText.setVisibility(View.GONE);
        }
        if (voucherItem.voucher != null) {
            showVoucher(voucherItem);
        }
    }

    @Override
    public void showVoucher(CollectVoucherBO collectVoucherBO) {
        if (collectButton != null && collectVoucherBO.voucher != null) {
            collectButton.setVisibility(View.VISIBLE);
            collectButton.setText(collectVoucherBO.voucher.getButtonText());
        }
    }

    @Override
    public void onCollectVoucher(CollectVoucherBO collectVoucherBO, CollectVoucherModel result) {
        if (collectButton != null) {
            collectButton.setVisibility(View.GONE);
        }
        if (collectedText != null) {
            collectedText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCollectResult(int code, String message) {
        // An empty message, which QueryVoucherListener sends on every failure, shows nothing.
        if (!TextUtils.isEmpty(message)) {
            Toast.makeText(itemView.getContext(), message, Toast.LENGTH_SHORT).show();
        }
    }
}
