/*
 * Shop details for a card; isFollow is held as a string, not a boolean.
 */
package com.alvavia.android.homepage.second.bean;

public class ShopData {
    public String shopId;
    public String name;
    public String nameEn;
    public String isFollow;
    public String shopLogo;
    public String shopUrl;
}
