/*
 * Two outcomes of an ANR confirmation: a system-confirmed ANR, or anything else.
 */
package com.alibaba.android.dingtalk.anrcanary.confirm;

public enum ANRConfirmResult {
    ANR,
    OTHER
}
