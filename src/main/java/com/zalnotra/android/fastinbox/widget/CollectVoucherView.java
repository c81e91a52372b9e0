package com.zalnotra.android.fastinbox.widget;

import com.zalnotra.android.fastinbox.msg.adapter.bo.CollectVoucherBO;
import com.zalnotra.android.fastinbox.mtop.datasource.CollectVoucherCallback;
import com.zalnotra.msg.mtop.model.CollectVoucherModel;

/** A view that shows a collectable voucher and the results of querying and collecting it. */
public interface CollectVoucherView extends CollectVoucherCallback {
    /** The queried voucher, stored in the business object, is ready to show. */
    void showVoucher(CollectVoucherBO collectVoucherBO);

    /** The voucher was collected. */
    void onCollectVoucher(CollectVoucherBO collectVoucherBO, CollectVoucherModel result);

    /** A query (code 0) or collect (code 1) failed with the message. */
    void onCollectResult(int code, String message);
}
