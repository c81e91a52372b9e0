/*
 * Common base of the exit-record results; it declares no members of its own.
 */
package com.alibaba.android.dingtalk.diagnosis.base;

public abstract class ExitInfo {
}
