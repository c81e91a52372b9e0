package com.zalnotra.android.share.utils;

public class UrlValidator {

    public boolean isValid(java.lang.String p0) {
        return false;
    }
}
