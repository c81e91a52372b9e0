package com.zalnotra.android.phenix;

public class UnifiedDomainConverger {
}
