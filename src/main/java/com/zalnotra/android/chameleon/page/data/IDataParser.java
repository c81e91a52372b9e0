package com.zalnotra.android.chameleon.page.data;

/**
 * 数据解析接口
 */
public interface IDataParser {
}
