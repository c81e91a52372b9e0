/*
 * Declares an empty package-private final class with no members.
 */
package com.taobao.zcache.core;

final class DownloadFactory {
}
