package com.zalnotra.android.chameleon.monitor;

public class ChameleonMonitor {
}
