/*
 * Memberless marker type; LoginAccountFilter casts each item it checks to it.
 */
package com.taobao.message.sync.common.filter;

public interface FilterItem {
}
