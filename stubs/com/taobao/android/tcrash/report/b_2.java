// Stands in for com.taobao.android.tcrash.report.b_2 of an outside SDK.
package com.taobao.android.tcrash.report;

/** Listener of the crash uploader, called around the sending of each report. */
public interface b_2 {
    void beforeSend(e_2 report);

    void afterSend(e_2 report, boolean succ);
}
