/*
 * Plain Serializable holder of one affiliate product's ids, prices, links and title, with no logic
 * or checks.
 */
package com.zalnotra.android.videoproduction.model;

import java.io.Serializable;

public class AffiliateProductItem implements Serializable {

    public Long id;
    public Long skuId;
    public String priceFormatted;
    public float price;
    public String pdpUrl;
    public String imageUrl;
    public String title;
    public String affiliateUrl;
}
