/*
 * Empty interface with no members, so implementing it adds no behaviour.
 */
package com.taobao.message.kit.provider;

public interface FileSyncProvider {
}
