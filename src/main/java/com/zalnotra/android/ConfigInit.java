package com.zalnotra.android;

public class ConfigInit {
}
