package com.zalnotra.android.search.srp.datasource;

import com.zalnotra.android.search.base.SessionIdManager;

/**
 * Datasource of the find-similar, image-search and mini-search lists (list types "om",
 * "tpp_findSimilar", "tpp_imageSearch", "miniSearch"). It searches through the same gateway API
 * as the result list; the list type travels in the page's params.
 */
public class SimilarDatasource extends LasDatasource {

  /**
   * Adds nothing to LasDatasource; the list type comes from the page params, not from this class.
   */
  public SimilarDatasource(SessionIdManager sessionIdManager) {
    super(sessionIdManager);
  }
}
