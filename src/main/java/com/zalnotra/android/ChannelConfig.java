package com.zalnotra.android;

public class ChannelConfig {
}
