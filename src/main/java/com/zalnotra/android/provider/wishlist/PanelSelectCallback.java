package com.zalnotra.android.provider.wishlist;

public class PanelSelectCallback {
}
