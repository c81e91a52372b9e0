/*
 * Runnable wrapper that lets bind and parseSearchBars post SearchBarHandler.initView to the main
 * thread.
 */
package com.zalnotra.android.traffic.landingpage.page.searchbar;

final class ViewInitTask implements Runnable {
  final SearchBarHandler owner;

  ViewInitTask(SearchBarHandler owner) {
    this.owner = owner;
  }

  @Override // java.lang.Runnable
  public final void run() {
    SearchBarHandler.initView(this.owner);
  }
}
