/*
 * Routes the search framework's remote log callbacks to SearchLogger at error level, passing the
 * throwable when one is given.
 */
package com.zalnotra.android.search.dx;

import com.zalnotra.android.search.utils.SearchLogger;
import com.taobao.android.searchbaseframe.util.SearchLog;

final class SearchLogAdapter implements SearchLog.RemoteLogAdapter {
  @Override
  public final void a(String key, String msg) {
    SearchLogger.error(key, msg);
  }

  @Override
  public final void b(String key, String msg, Throwable error) {
    SearchLogger.error(key, msg, error);
  }
}
