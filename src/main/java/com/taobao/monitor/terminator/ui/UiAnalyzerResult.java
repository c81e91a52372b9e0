/*
 * Immutable pair of a short summary and a longer detail text; AnalyzerResultMap uses the summary
 * to decide whether an entry is reported.
 */
package com.taobao.monitor.terminator.ui;

public class UiAnalyzerResult {
    private final String summary;
    private final String detail;

    public UiAnalyzerResult(String summary, String detail) {
        this.summary = summary;
        this.detail = detail;
    }

    public String getDetail() {
        return detail;
    }

    public String getSummary() {
        return summary;
    }

    public void setCritical(boolean b) {
    }
}
