/*
 * Serializable holder for one card's item fields; prices and ids are strings, so arithmetic on
 * them needs parsing first.
 */
package com.zalnotra.msg.mtop.model;

import java.io.Serializable;

public class SmartCardModel implements Serializable {

    public String price;
    public String title;
    public String pic;
    public String skuId;
    public String itemId;
    public String configId;
    public String discountText;
    public String originalPrice;
    public String actionUrl;

}
