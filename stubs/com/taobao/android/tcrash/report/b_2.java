package com.taobao.android.tcrash.report;

// Stands in for com.taobao.android.tcrash.report.b_2 of an outside SDK, which the first commit uses but does not hold.
public interface b_2 {
}
