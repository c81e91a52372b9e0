/*
 * Rotates the search bar text: each run shows the current entry, advances currentIndex cyclically
 * and reposts itself on the owner's main-looper Handler.
 */
package com.zalnotra.android.traffic.landingpage.page.searchbar;

import com.zalnotra.android.traffic.landingpage.page.bean.SearchBarBean;

final class RollingBannerTask implements Runnable {

  final SearchBarHandler owner;

  RollingBannerTask(SearchBarHandler owner) {
    this.owner = owner;
  }

  @Override
  public final void run() {
    try {
      this.owner.currentBean = this.owner.searchBars.get(this.owner.currentIndex);
      long interval = 1000L * this.owner.currentBean.rollingInterval;
      // intervals outside (1s, 6s) fall back to 3s
      long delay = (1000 >= interval || interval >= 6000) ? 3000 : interval;
      this.owner.searchContainer.setSearchText(this.owner.currentBean.diwen);
      // With three entries the index runs 0, 1, 2, 0. An empty list makes get throw, so nothing is
      // reposted and rotation stops.
      this.owner.currentIndex = ++this.owner.currentIndex % this.owner.searchBars.size();
      this.owner.handler.postDelayed(this, delay);
    } catch (Throwable th) {}
  }
}
