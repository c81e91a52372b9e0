/*
 * Adds no members; DxPageActivity passes an instance to the core builder.
 */
package com.zalnotra.android.search.base;

public final class EmptyPluginCallback implements com.taobao.android.searchbaseframe.util.c_2.a_2 {
}
