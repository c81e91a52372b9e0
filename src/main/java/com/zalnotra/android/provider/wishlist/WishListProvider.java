package com.zalnotra.android.provider.wishlist;

public interface WishListProvider {
    interface Callback {
    }
}
