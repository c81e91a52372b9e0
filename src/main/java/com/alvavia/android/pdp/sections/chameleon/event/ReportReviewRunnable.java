/*
 * When run, opens a review-report page by navigating to a fixed URL with query parameters. These
 * are the account provider's user id and, from the captured argument array, the review id at index
 * 1, the product id at index 2 and the seller id at index 3; index 0 is not read.
 */
package com.alvavia.android.pdp.sections.chameleon.event;

import com.zalnotra.android.provider.login.LazAccountProvider;
import com.zalnotra.nav.Dragon;
import com.taobao.android.dinamicx.DXRuntimeContext;

final class ReportReviewRunnable implements Runnable {
  final DXRuntimeContext context;
  final Object[] args;

  ReportReviewRunnable(DXRuntimeContext context, Object[] args) {
    this.context = context;
    this.args = args;
  }

  @Override
  public final void run() {
      // String.valueOf turns a null argument into the text "null" instead of failing, but an array
      // shorter than four elements throws when run.
      String Url = "https://www.shop.example/cl/report-center/report-review";
      Dragon dragon = Dragon.fromUrl(context.getContext(), Url);
      dragon.appendQueryParameter("userId", LazAccountProvider.getInstance().getUserId());
      dragon.appendQueryParameter("reviewId", String.valueOf(args[1]));
      dragon.appendQueryParameter("prodId", String.valueOf(args[2]));
      dragon.appendQueryParameter("sellerId", String.valueOf(args[3]));
      dragon.start();
  }
}
