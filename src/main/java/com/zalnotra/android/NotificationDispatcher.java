package com.zalnotra.android;

public class NotificationDispatcher {
}
