/*
 * Declares an empty final class with no members that cannot be subclassed.
 */
package com.alibaba.android.dingtalk.anrcanary.data;

public final class DataPlaceholder {
}
