package com.zalnotra.core.view;

public class Tab {

    public java.lang.Object q(java.lang.CharSequence p0) {
        return null;
    }
}
