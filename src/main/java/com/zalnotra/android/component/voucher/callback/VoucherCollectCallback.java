/*
 * Receives the outcome of a voucher collect request: the parsed response, which may be null when
 * parsing fails, or the server's error message.
 */
package com.zalnotra.android.component.voucher.callback;

import com.zalnotra.android.component.voucher.bean.VoucherResponseModel;

public interface VoucherCollectCallback {
    /**
     * 请求成功
     */
    void onSuccess(VoucherResponseModel model);

    /**
     * 请求错误
     */
    void onError(String msg);
}
