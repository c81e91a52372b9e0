/*
 * Shows one ordinary query suggestion row with an arrow button. W binds the title, keeps the bean
 * and tags the row view with the bean's query, and onClick reads that tag back, so clicks depend
 * on a prior bind. A tap on the row hands a CommonSuggestionClicked event to x, while a tap on the
 * arrow hands it a QueryRewrite carrying the query instead.
 */
package com.zalnotra.android.search.sap.suggestion.cells.base;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.zalnotra.android.search.sap.searchbar.QueryRewrite;
import com.zalnotra.android.search.sap.suggestion.cells.SuggestionTextViewHolder;
import com.zalnotra.android.search.sap.suggestion.event.SuggestionEvent;
import com.zaldelio.android.R;
import com.taobao.android.searchbaseframe.list.CellFactory;
import com.taobao.android.searchbaseframe.util.ListStyle;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;

/**
 * 一般查询词推荐的 ItemView 样式
 */
public final class CommonSuggestionViewHolder extends SuggestionTextViewHolder {
    public static final CellFactory.b_2 FACTORY;

    @SuppressWarnings("unchecked")
    @Override
    public void onClick(View v) {
        // The tag holds the bean's query as set in W, and it is null if nothing was bound yet.
        String query = (String) itemView.getTag();
        if (v == itemView) {
            String displayText = bean.getDisplayText();
            String realQuery = bean.getSearchQuery();
            // TextUtils.isEmpty treats null and "" alike, so with displayText "" and query "shoes"
            // the output is "shoes".
            String output = TextUtils.isEmpty(displayText) ? bean.getQuery() : displayText;
            String hyBucketsInfo = bean.getHypBucketsInfo();
            // Runs before the event is created on every row tap, and never on arrow taps.
            com.cyrarex.feimagesearch.searchsource.SearchSourceManager.updateFromStatus("sap_suggestion");
            int resultType = S();
            String trackInfo = bean.clickTrackInfo;
            x(new SuggestionEvent.CommonSuggestionClicked(resultType, output, realQuery, query, trackInfo, hyBucketsInfo));
        } else if (v == arrowView) {
            x(new QueryRewrite(query));
        }
    }

    static {
        CommonSuggestionViewHolder.FactoryCreator factoryCreator = new CommonSuggestionViewHolder.FactoryCreator();
        FACTORY = factoryCreator;
    }

    private final View arrowView;
    private SuggestionCommonCellBean bean;

    public CommonSuggestionViewHolder(@NonNull Activity activity, @NonNull IWidgetHolder holder, ViewGroup parent, @NonNull ListStyle listStyle, int boundWidth) {
        super(LayoutInflater.from(activity).inflate(R.layout.las_item_suggestion_common, parent, false), activity, holder, listStyle, boundWidth);
        itemView.setOnClickListener(this);
        arrowView = itemView.findViewById(R.id.arrow_image_view);
        // The row and the arrow share the same listener, and onClick tells them apart by comparing
        // the clicked view.
        arrowView.setOnClickListener(this);
    }

    @Override
    protected final void W(int ignoredPosition, Object inputCellBean) {
        SuggestionCommonCellBean cellBean = (SuggestionCommonCellBean) inputCellBean;
        super.bindTitle(cellBean);
        bean = cellBean;
        itemView.setTag(cellBean.getQuery());
    }

    private static class FactoryCreator implements CellFactory.b_2 {
        @NonNull
        @Override
        public final Object create(@NonNull Object packObj) {
            CellFactory.CellWidgetParamsPack pack = (CellFactory.CellWidgetParamsPack) packObj;
            // pack.parent fills the IWidgetHolder argument and pack.viewGroup fills the parent
            // ViewGroup.
            return new CommonSuggestionViewHolder(pack.activity, pack.parent, pack.viewGroup, pack.listStyle, pack.boundWidth);
        }
    }
}
