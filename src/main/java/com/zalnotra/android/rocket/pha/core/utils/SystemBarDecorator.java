package com.zalnotra.android.rocket.pha.core.utils;

public class SystemBarDecorator {
}
