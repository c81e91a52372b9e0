package com.zalnotra.core.network.entity.cart;

public interface ShoppingCartItem {
}
