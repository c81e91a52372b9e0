// Stands in for com.taobao.android.tcrash.report.e_2 of an outside SDK, which the first commit uses but does not hold.
package com.taobao.android.tcrash.report;

public class e_2 {
    public e_2() {
    }
}
