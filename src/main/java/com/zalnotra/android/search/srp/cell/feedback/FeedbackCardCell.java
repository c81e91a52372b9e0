/*
 * Parses feedback card entries of a search result into FeedbackCellBean by mapping the JSON onto
 * the bean's fields. It then copies rn and keyword from the result's main info, so each bean
 * carries that context with it.
 */
package com.zalnotra.android.search.srp.cell.feedback;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.datasource.impl.cell.BaseCellParser;

public final class FeedbackCardCell extends BaseCellParser {
    @Override
    protected final Object createBean() {
        return new FeedbackCellBean();
    }

    @Override
    @NonNull
    protected final Object parse(@NonNull JSONObject s, Object o) {
        // The second argument must be a BaseSearchResult, because its main info is read below.
        BaseSearchResult searchResult = (BaseSearchResult)o;
        FeedbackCellBean nlpPromoteItem = s.toJavaObject(FeedbackCellBean.class);
        // rn and keyword are taken from the search result, not the card JSON, so any values the
        // JSON mapping set for them are overwritten.
        nlpPromoteItem.rn = searchResult.getMainInfo().rn;
        nlpPromoteItem.keyword = searchResult.getMainInfo().keyword;
        return nlpPromoteItem;
    }

    @Override
    @NonNull
    public final String getTypeName() {
        return "nt_feedbackCard";
    }

    @Override
    @NonNull
    public final Class<FeedbackCellBean> getBeanClass() {
        return FeedbackCellBean.class;
    }
}
