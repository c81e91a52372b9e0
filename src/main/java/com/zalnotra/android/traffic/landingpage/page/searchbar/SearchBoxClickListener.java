/*
 * Handles taps on the search button. It opens the search results page for the hint currently
 * shown, or, before any hint has been shown, the search box page with the initial placeholder. It
 * then records a click hit with that same text. Any exception is swallowed, so a failed tap does
 * nothing.
 */
package com.zalnotra.android.traffic.landingpage.page.searchbar;

import android.app.Application;
import android.net.Uri;
import android.view.View;

import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.traffic.landingpage.SpmUtils2;
import com.zalnotra.android.utils.UriBuilder;
import com.zalnotra.nav.Dragon;

final class SearchBoxClickListener implements View.OnClickListener {

  final SearchBarHandler owner;
  /**
   * The initial placeholder from the config, used while currentBean is null.
   */
  final String keyword;
  final String source;

  SearchBoxClickListener(SearchBarHandler owner, String keyword, String source) {
    this.owner = owner;
    this.keyword = keyword;
    this.source = source;
  }

  @Override
  public void onClick(View view) {
    try {
      String keyword = Uri.encode(this.keyword);
      String spm = SpmUtils2.getSpm(this.owner.pageInfo, "search-box", "0");
      String jumpUrl;
      Application application;
      UriBuilder builder;
      // currentBean stays null until the first rotation run, 500 ms after setup.
      if (this.owner.searchBars.size() > 0 && this.owner.currentBean != null) {
        jumpUrl =
                "shopapp://go/searchpage/?q=" + Uri.encode(this.owner.currentBean.diwen)
                        + "&params=%7B%22src%22%3A%22" + this.source + "%22%7D&from="
                        + this.source + "&spm=" + spm;
        application = LazGlobal.application;
        builder = UriBuilder.create();
      } else {
        jumpUrl = "shopapp://native.m.shopapp.example/searchbox?spm=" + spm
                + "&placeholder=" + keyword
                + "&params=%7B%22src%22%3A%22" + this.source + "%22%7D&from=" + this.source;
        application = LazGlobal.application;
        builder = UriBuilder.create();
      }
      builder.setFromString(jumpUrl);
      Dragon.fromRequest(application, builder).start();

      SearchBarHandler handler = this.owner;
      // Tracks the same text the user saw.
      String keyWord = this.owner.currentBean != null ? this.owner.currentBean.diwen : this.keyword;
      SearchBarHandler.trackClick(handler, handler.pageInfo.getUri().toString(), handler.pageInfo.getLPUID(), handler.pvid, keyWord);
    } catch (Throwable th) {}
  }
}
