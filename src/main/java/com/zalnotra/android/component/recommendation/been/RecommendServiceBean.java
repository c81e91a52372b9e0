/*
 * Service tag shown on a recommendation item, either an image or text.
 */
package com.zalnotra.android.component.recommendation.been;

import android.text.TextUtils;

import java.io.Serializable;

public class RecommendServiceBean implements Serializable {
    public String type;

    public String text;

    public String textColor;

    public String imgUrl;

    public String imgWidth;

    public String imgHeight;

    /**
     * An "image" type needs a non-empty imgUrl. An empty type, "badge" or "voucher" needs
     * non-empty text. Any other type, e.g. "coupon", is invalid.
     */
    public boolean isValid() {
        if ("image".equals(type)) {
            return !TextUtils.isEmpty(imgUrl);
        } else if (TextUtils.isEmpty(type) || "badge".equals(type) || "voucher".equals(type)) {
            return !TextUtils.isEmpty(text);
        }
        return false;
    }
}
