package com.taobao.analysis.v3;

/**
 * 能力类型节点的SPAN
 */
public interface FalcoAbilitySpan extends FalcoSpan {

}
