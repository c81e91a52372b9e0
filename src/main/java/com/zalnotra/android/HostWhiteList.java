package com.zalnotra.android;

public class HostWhiteList {
}
