package com.zalnotra.android;

public class MiddlewareConfigConstants {
}
