package com.zalnotra.epss;

public final class R {
    private R() {
    }
}
