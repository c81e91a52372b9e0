package com.zalnotra.android;

public class LazAppKeys {
}
