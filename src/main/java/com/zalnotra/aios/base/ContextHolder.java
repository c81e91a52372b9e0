package com.zalnotra.aios.base;

public class ContextHolder {
}
