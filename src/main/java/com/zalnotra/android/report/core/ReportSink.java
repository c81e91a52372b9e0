package com.zalnotra.android.report.core;

import java.util.ArrayList;

/**
 * report 服务
 */
public interface ReportSink {

    // 直接使用 ReportParams参数上报
    void report(ReportParams reportParams, String module, String monitorPoint);

    // 使用 ReportParam 参数列表上报
    void reportWithDimensions(String module, String monitorPoint, ArrayList<ReportParam> params);
}
