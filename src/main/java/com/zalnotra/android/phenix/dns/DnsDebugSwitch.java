package com.zalnotra.android.phenix.dns;

public class DnsDebugSwitch {
}
