package com.zalnotra.android.provider.cart;

public interface LazBasicAddCartListener {
}
