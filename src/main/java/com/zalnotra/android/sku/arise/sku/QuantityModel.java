/*
 * A serializable carrier of public quantity and stock fields with no logic beyond toString.
 * toString prints every field, wrapping the string fields in single quotes, so a null string shows
 * as 'null'.
 */
package com.zalnotra.android.sku.arise.sku;

import androidx.annotation.NonNull;

import java.io.Serializable;

public class QuantityModel implements Serializable {
    public String name;
    public String defaultText;
    public String selectText;
    public boolean outOfStock;
    public int quantity;
    public String stockTitle;
    public String stockTips;
    public String limitBuyText;

 	@Override
 	@NonNull
    public String toString() {
        return "QuantityModel{" +
                "name='" + name + '\'' +
                ", defaultText='" + defaultText + '\'' +
                ", selectText='" + selectText + '\'' +
                ", outOfStock=" + outOfStock +
                ", quantity=" + quantity +
                ", stockTitle='" + stockTitle + '\'' +
                ", stockTips='" + stockTips + '\'' +
                ", limitBuyText='" + limitBuyText + '\'' +
                '}';
    }
}
