/*
 * Declares an empty final class with no members or behaviour.
 */
package com.alibaba.android.dingtalk.anrcanary.base.utils;

public final class UtilsStub {
}
