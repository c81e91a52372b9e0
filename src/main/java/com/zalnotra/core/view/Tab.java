package com.zalnotra.core.view;

public class Tab {

    public void q(java.lang.CharSequence p0) {

    }
}
