/*
 * Upper-case values for the ownerType key: shop, buyer, KOL and staff.
 */
package com.zalnotra.android.videoproduction.constants;

/**
 * 卖家/Kol
 * 卖家（shop）
 * 买家（buyer）
 * KOL（KOL）
 * 员工（staff）
 */
public class OwerType {
    public static final String SHOP = "SHOP";
    public static final String BUYER = "BUYER";
    public static final String KOL = "KOL";
    public static final String STAFF = "STAFF";
}
