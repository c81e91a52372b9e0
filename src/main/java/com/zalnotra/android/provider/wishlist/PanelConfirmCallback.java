package com.zalnotra.android.provider.wishlist;

public class PanelConfirmCallback {

    // CTOR(com.zalnotra.android.provider.wishlist.AriseBoardProvider,android.content.Context,java.lang.String,java.lang.String)
    public PanelConfirmCallback(com.zalnotra.android.provider.wishlist.AriseBoardProvider p0, android.content.Context p1, java.lang.String p2, java.lang.String p3) {
    }
}
