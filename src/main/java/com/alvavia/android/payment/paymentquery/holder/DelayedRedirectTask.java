/*
 * Runnable that PayAgainVH posts with an 8000 ms delay to open an auto-jump bottom button URL. run
 * hands the stored URL to jumpToUrl, which skips the jump if the hosting Activity is already
 * finishing.
 */
package com.alvavia.android.payment.paymentquery.holder;

import com.alvavia.android.payment.utils.UrlEncoder;

import java.util.HashMap;

final class DelayedRedirectTask implements Runnable {
    final PayAgainVH payAgainVH;
    final String url;
    DelayedRedirectTask(PayAgainVH payAgainVH, String url) {
        this.payAgainVH = payAgainVH;
        this.url = url;
    }

    @Override
    public final void run() {
        payAgainVH.jumpToUrl(url);
        new HashMap<String, String>().put("redirectUrl", UrlEncoder.encode(url));
    }
}
