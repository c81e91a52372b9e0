package com.zalnotra.aios.base.cart;

public class CartHelper {
}
