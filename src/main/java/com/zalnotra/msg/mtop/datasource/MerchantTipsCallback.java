/*
 * Receives merchant tips: a possibly null model, or a bare error signal.
 */
package com.zalnotra.msg.mtop.datasource;

import androidx.annotation.Nullable;

import com.zalnotra.msg.mtop.model.MerchantTipsModel;

public interface MerchantTipsCallback {
    void onGetMerchantTips(@Nullable MerchantTipsModel model);

    void onGetMerchantTipsError();
}
