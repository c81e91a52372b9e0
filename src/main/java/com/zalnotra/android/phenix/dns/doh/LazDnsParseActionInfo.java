package com.zalnotra.android.phenix.dns.doh;

public class LazDnsParseActionInfo {
}
