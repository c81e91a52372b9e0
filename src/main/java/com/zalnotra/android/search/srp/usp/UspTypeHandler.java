/*
 * Parses nt_usp header JSON into a UspBean. parseBean ignores the search result and delegates to
 * buildUspBean. That method flattens every item's contents array into one items array and rewrites
 * each content's endTimestamp as a long. It also copies hsExp unchanged and attaches a fixed set
 * of tracking keys.
 */
package com.zalnotra.android.search.srp.usp;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.dinamic.headers.HeaderBeanDataSource;
import com.zalnotra.android.search.srp.datasource.LasSearchResult;
import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean;

public final class UspTypeHandler extends HeaderBeanDataSource {

  @NonNull
  @Override
  public final Class<UspBean> getBeanClass() {
    return UspBean.class;
  }

  @NonNull
  @Override
  public final String getTypeName() {
    return "nt_usp";
  }

  @NonNull
  @Override
  protected final BaseTypedBean parseBean(@NonNull JSONObject jso, LasSearchResult result) {
    return buildUspBean(jso);
  }

  @NonNull
  protected static UspBean buildUspBean(@NonNull JSONObject jso) {
    JSONObject uspOriginalInfo = new JSONObject();


    JSONArray items = new JSONArray();
    // When items is missing, the loop is skipped and the bean still gets an empty items array,
    // never null.
    JSONArray jsoItems = jso.getJSONArray("items");
    if (null != jsoItems) {
      for (int i = 0; i < jsoItems.size(); i++) {
        JSONObject jsoItemsI = jsoItems.getJSONObject(i);


        // Items that are null or have no contents array are skipped without error.
        if (jsoItemsI != null && jsoItemsI.getJSONArray("contents") != null) {
          JSONArray contents = jsoItemsI.getJSONArray("contents");
          for (int j = 0; j < contents.size(); j++) {
            JSONObject contentsJ = contents.getJSONObject(j);

            // store endTimestamp as a whole number
            if (contentsJ != null && contentsJ.getDouble("endTimestamp") != null) {
              Double endTimeStamp = contentsJ.getDouble("endTimestamp");
              // This mutates the caller's jso in place, because contentsJ is the same object held
              // inside it.
              contentsJ.put("endTimestamp", endTimeStamp.longValue());
            }
          }

          // The content objects themselves are appended, so nesting is flattened: items with 2 and
          // 3 contents give an items array of 5 entries.
          items.addAll(contents);
        }
      }

    }

    uspOriginalInfo.put("items", items);
    // hsExp is copied by reference and ends up null when the key is absent.
    uspOriginalInfo.put("hsExp", jso.getJSONObject("hsExp"));


    JSONObject ut_info = new JSONObject();
    ut_info.put("ut_spmB", "searchList"); // Spm B
    ut_info.put("ut_arg1_for_banner_exposure", "page_searchList_usp_banner_exposure"); // Exposure tracking key
    ut_info.put("ut_arg1_for_banner_click", "page_searchList_usp_banner_click");

    ut_info.put("ut_arg1_for_banner_close_click", "page_searchList_usp_banner_close");
    ut_info.put("ut_arg1_for_pannel_exposure", "page_searchList_usp_panel_exposure");
    // Serializing an empty object stores the two-character string {} as the extended parameters.
    ut_info.put("ut_extended_para", new JSONObject().toJSONString());

    UspBean usp = new UspBean();
    usp.usp = uspOriginalInfo;
    usp.ut_info = ut_info;
    return usp;
  }
}
