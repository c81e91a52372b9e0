/*
 * Handles taps on the search text area by opening the search box page. While a rotating hint is
 * shown, it passes that hint and its clickTrackInfo; before the first rotation it passes the
 * initial placeholder. A click hit with the same text follows, and any exception is swallowed.
 */
package com.zalnotra.android.traffic.landingpage.page.searchbar;

import android.app.Application;
import android.net.Uri;
import android.view.View;

import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.traffic.landingpage.SpmUtils2;
import com.zalnotra.android.utils.UriBuilder;
import com.zalnotra.nav.Dragon;

final class SearchTextClickListener implements View.OnClickListener {

  final SearchBarHandler owner;
  final String source;
  final String hint;

  /**
   * The argument order is source then hint, the reverse of SearchBoxClickListener's constructor;
   * swapping them would send the placeholder as the source.
   */
  SearchTextClickListener(SearchBarHandler owner, String source, String hint) {
    this.owner = owner;
    this.source = source;
    this.hint = hint;
  }

  @Override
  // android.view.View.OnClickListener
  public void onClick(View view) {
    try {
      String spm = SpmUtils2.getSpm(this.owner.pageInfo, "search-box", "0");
      String jumpUrl;
      Application application;
      UriBuilder builder;
      // The hint texts are URL-encoded before concatenation, while source and spm are inserted as
      // they are.
      if (this.owner.searchBars.size() > 0 && this.owner.currentBean != null) {
        String diwen = Uri.encode(this.owner.currentBean.diwen);
        String clickTrackInfo = Uri.encode(this.owner.currentBean.clickTrackInfo);
        jumpUrl = "shopapp://native.m.shopapp.example/searchbox?recommend_hint=" +
                diwen + "&params=%7B%22src%22%3A%22" + this.source +
                "%22%7D&clickTrackInfo=" + clickTrackInfo +
                "&from=" + this.source + "&spm=" + spm;
        application = LazGlobal.application;
        builder = UriBuilder.create();
      } else {
        jumpUrl = "shopapp://native.m.shopapp.example/searchbox?spm=" + spm
                + "&placeholder=" + Uri.encode(this.hint)
                + "&params=%7B%22src%22%3A%22" + this.source + "%22%7D&from=" + this.source;
        application = LazGlobal.application;
        builder = UriBuilder.create();
      }
      builder.setFromString(jumpUrl);
      Dragon.fromRequest(application, builder).start();
      SearchBarHandler handler = this.owner;
      // Falls back to the placeholder only when no hint has been shown yet.
      String string = this.owner.currentBean == null ? this.hint : this.owner.currentBean.diwen;
      SearchBarHandler.trackClick(handler, handler.pageInfo.getUri().toString(), this.owner.pageInfo.getLPUID(), this.owner.pvid, string);
    } catch (Throwable th) {}
  }
}
