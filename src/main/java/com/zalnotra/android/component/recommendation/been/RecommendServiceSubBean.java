/*
 * Variant of the service bean whose validity check accepts the seller, platform and platform-free
 * voucher types in place of the plain "voucher" type.
 */
package com.zalnotra.android.component.recommendation.been;

import android.text.TextUtils;

public class RecommendServiceSubBean extends RecommendServiceBean {
  @Override
  public boolean isValid() {
    if ("image".equals(type)) {
      return !TextUtils.isEmpty(imgUrl);
    } else if (TextUtils.isEmpty(type) || "badge".equals(type) || "sellerVoucher".equals(type) || "platformVoucher".equals(type) || "platformFreeVoucher".equals(type)) {
      return !TextUtils.isEmpty(text);
    }
    return false;
  }
}
