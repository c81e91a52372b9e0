package com.zalnotra.android.fastinbox.mtop.datasource;

/**
 * 数据回调
 */
public interface CollectVoucherCallback{
}
