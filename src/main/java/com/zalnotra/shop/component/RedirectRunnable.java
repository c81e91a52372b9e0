/*
 * Holds a deferred redirect for a bottom-bar tab. It builds a Dragon from the tab's redirectUrl,
 * appends the stored string as a query parameter, and starts it.
 */
package com.zalnotra.shop.component;

import com.zalnotra.nav.Dragon;

final class RedirectRunnable implements Runnable {
    final TabClickListener clickListener;
    final String url;

    RedirectRunnable(TabClickListener tabClickListener, String url) {
        this.clickListener = tabClickListener;
        this.url = url;
    }

    @Override
    public final void run() {
        Dragon dragon = Dragon.fromUrl(this.clickListener.frame.context, this.clickListener.bottomTab.redirectUrl);
        dragon.appendQueryParameter("", this.url);
        dragon.start();
    }
}
