// Stands in for com.taobao.android.tcrash.report.e_2 of an outside SDK.
package com.taobao.android.tcrash.report;

import java.io.File;

/** One crash report to send: its file (a()) and its report type (b(), e.g. "java" or "native"). */
public class e_2 {
    private File file;
    private String reportType;

    public e_2() {
    }

    public e_2(File file, String reportType) {
        this.file = file;
        this.reportType = reportType;
    }

    public File a() {
        return file;
    }

    public String b() {
        return reportType;
    }
}
