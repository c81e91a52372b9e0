package com.zalnotra.android.component.hilux.network;

public class NetworkStatusChecker {
}
