/*
 * Shares one static DxCellParser instance so callers can parse cells without creating a parser;
 * parse delegates directly to parseBaseInfo.
 */
package com.zalnotra.android.search.dx.parser;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.search.dx.data.DxCellBean;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;

public final class DxCellParserHolder {

  private static final DxCellParser<DxCellBean> parser = new DxCellParser<>();

  public static DxCellBean parse(@NonNull JSONObject rawCell, BaseSearchResult searchResult) {
    return parser.parseBaseInfo(rawCell, searchResult);
  }

}
