/*
 * Lists the outcome values SUCCESS, FAIL and NA that callers pass to
 * ViabilityManager.notifyViability.
 */
package com.alibaba.android.dingtalk.anrcanary.base.viability;

public enum ViabilityResult { SUCCESS, FAIL, NA }
