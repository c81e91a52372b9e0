/*
 * Marker type with no members, implemented by DefaultSubThreadHandlerProvider.
 */
package com.alibaba.android.dingtalk.anrcanary.base.defaults;

public interface SubThreadHandlerProvider {
}
