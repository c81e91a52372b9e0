package com.zalnotra.android;

public class MessageLogInfo {
}
