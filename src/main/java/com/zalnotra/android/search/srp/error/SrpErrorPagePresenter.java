/*
 * Page-level error presenter contract adding retryNewSearch, which LasSrpPageErrorView calls on
 * retry clicks.
 */
package com.zalnotra.android.search.srp.error;

import com.taobao.android.searchbaseframe.business.srp.error.page.c_2;

public interface SrpErrorPagePresenter extends c_2 {
  void retryNewSearch();
}
