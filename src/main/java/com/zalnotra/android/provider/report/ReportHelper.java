package com.zalnotra.android.provider.report;

public class ReportHelper {
}
