/*
 * Serializable holder of presale display data: titles, original and buy-now price texts, a
 * discount string and a tag image url.
 */
package com.zalnotra.android.pdp.common.model;

import java.io.Serializable;

public class PresalePriceModel implements Serializable {
    public String preSaleActionTitle;
    public String preSaleActionSubTitle;
    public String preSaleOriginalText;
    public String buyNowPriceText;
    public String preSaleDiscount;
    public String preSaleTagImgURL;
}
