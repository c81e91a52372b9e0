package com.zalnotra.android.component.voucher.track;

public class VoucherSceneProvider {
}
