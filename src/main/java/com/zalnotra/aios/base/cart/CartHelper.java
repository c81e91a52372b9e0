package com.zalnotra.aios.base.cart;

public class CartHelper {

    public static void addToCart(android.content.Context p0, com.alibaba.fastjson.JSONObject p1, java.lang.String p2, java.lang.String p3) {

    }
}
