/*
 * Single-method contract for showing a message as a toast tied to a DinamicX root view.
 */
package com.zalnotra.android.component.voucher.core;

import com.taobao.android.dinamicx.DXRootView;

public interface VoucherToaster {
    void showToast(String msg, DXRootView container);
}
