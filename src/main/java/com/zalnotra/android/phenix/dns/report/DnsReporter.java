package com.zalnotra.android.phenix.dns.report;

public class DnsReporter {
}
