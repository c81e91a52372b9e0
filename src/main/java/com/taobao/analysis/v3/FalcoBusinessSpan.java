package com.taobao.analysis.v3;

/**
 * 业务类型节点的SPAN
 */
public interface FalcoBusinessSpan extends FalcoSpan {
}
