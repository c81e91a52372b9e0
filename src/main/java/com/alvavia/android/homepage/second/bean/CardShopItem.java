/*
 * A card's linked shop: the shop itself as a bean, and its items as a raw JSON array.
 */
package com.alvavia.android.homepage.second.bean;

import com.alibaba.fastjson.JSONArray;

public class CardShopItem {
    public JSONArray items;
    public ShopData shop;
}
