// Stand-in for Weaver's PrefetchType: whether a page's data prefetch is supported.
package com.taobao.weaver.prefetch;

public enum PrefetchType {
    SUPPORTED,
    NOT_SUPPORTED
}
