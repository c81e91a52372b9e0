package com.zalnotra.android.chameleon.page.data;

/**
 * 数据获取接口
 */
public interface IDataFetcher {
}
