/*
 * Child error presenter contract: the retry, reload, no-result tracking and image search actions
 * that LasSrpErrorView invokes.
 */
package com.zalnotra.android.search.srp.error.child;

import com.taobao.android.searchbaseframe.business.srp.error.childpage.c_2;

public interface SrpErrorChildPresenter extends c_2 {
  void retrySearch();
  void reloadSearch();
  void trackNoResult();
  void openImageSearch();
}
