package com.zalnotra.android.rocket.monitor;

public class RocketResourceMonitor {
}
