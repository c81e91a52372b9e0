/*
 * Declares an empty final class with no members.
 */
package com.alibaba.android.dingtalk.anrcanary.base.utils;

public final class UtilsPlaceholder {

}
