/*
 * Turns a search response into view updates. A 200 status with a non-empty responseData string is
 * parsed, its data array becomes SearchMessageDTO items, and the list is pushed to the
 * repository's view.
 */
package com.zalnotra.msg.ui.search;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zalnotra.msg.ui.search.bean.SearchMessageDTO;
import com.taobao.message.kit.network.ResultListener;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

final class SearchResponseCallback implements ResultListener {
   final SearchMessageRepository repository;
   /**
    * True for follow-up pages; decides whether an empty result shows the empty view.
    */
   final boolean loadMore;
   final String keyword;

   SearchResponseCallback(SearchMessageRepository repository, boolean loadMore, String keyword) {
      this.repository = repository;
      this.loadMore = loadMore;
      this.keyword = keyword;
   }

   @Override
   public final void onResult(int status, Map<String, Object> result) {
      boolean noData = true;
      if (200 == status && result != null) {
         String responseData = (String)result.get("responseData");
         if (!TextUtils.isEmpty(responseData)) {
            try {
               JSONObject jsonObject = new JSONObject(responseData);
               List<SearchMessageDTO> list = JSON.parseArray(jsonObject.optJSONArray("data").toString(), SearchMessageDTO.class);
               if (list != null && !list.isEmpty()) {
                  noData = false;
                  // The second argument is the inverse of loadMore: true for a first page, false
                  // for follow-up pages.
                  if (this.loadMore) {
                     this.repository.view.refreshDataView(list, false);
                  } else {
                     this.repository.view.refreshDataView(list, true);
                  }
               }
            } catch (JSONException e) {
            }
         }
      }

      // Only a first-page search with no results shows the empty view; an empty follow-up page
      // leaves the existing list as it is.
      if (noData && !this.loadMore) {
         this.repository.view.showEmptyView(this.keyword);
      }

      // Runs whether or not data arrived, so the refresh indicator is always stopped.
      this.repository.view.stopRefreshing();
   }
}
