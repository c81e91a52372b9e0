package com.zalnotra.android.pdp.common.model;

import java.io.Serializable;

/**
 * linkText already contains the review count, as in the sample.
 */
public class ReviewsModel implements Serializable {
    /**
     * linkText : All Reviews (70)
     */

    public String linkText;
    public String linkUrl;
    public String icon;

    /**
     * context : Great quality product.
     */
    public String context;
}
