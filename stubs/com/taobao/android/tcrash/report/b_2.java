// Stands in for com.taobao.android.tcrash.report.b_2 of an outside SDK, which the first commit uses but does not hold.
package com.taobao.android.tcrash.report;

public interface b_2 {
}
