/*
 * Final class with no members; it defines no constants.
 */
package com.zalnotra.core.service.shop;

public final class ShopConstants {

}
