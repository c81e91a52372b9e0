package com.zalnotra.android.provider.wishlist;

public class PanelSelectCallback {

    // CTOR(com.zalnotra.android.provider.wishlist.AriseBoardProvider,android.content.Context,android.widget.EditText,java.lang.String,java.lang.String,android.widget.TextView,com.zalnotra.core.view.FontSwitchCompat,java.lang.String)
    public PanelSelectCallback(com.zalnotra.android.provider.wishlist.AriseBoardProvider p0, android.content.Context p1, android.widget.EditText p2, java.lang.String p3, java.lang.String p4, android.widget.TextView p5, com.zalnotra.core.view.FontSwitchCompat p6, java.lang.String p7) {
    }
}
