package com.zalnotra.core.utils;

public class KeyboardHelper {
}
