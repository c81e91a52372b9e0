/*
 * Shows one category guidance row. W binds the shared title, keeps the bean and position, and
 * writes the category name into its own text view. onClick builds a CategorySuggestionClicked
 * event from those stored values and hands it to x, so it needs a prior bind, and it passes
 * nothing to x when the bean has no URL.
 */
package com.zalnotra.android.search.sap.suggestion.cells.category;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.v4.media.d_2;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zalnotra.android.search.sap.suggestion.cells.SuggestionTextViewHolder;
import com.zalnotra.android.search.sap.suggestion.cells.base.SuggestionCommonCellBean;
import com.zalnotra.android.search.sap.suggestion.event.SuggestionEvent;
import com.zaldelio.android.R;
import com.taobao.android.searchbaseframe.list.CellFactory;
import com.taobao.android.searchbaseframe.util.ListStyle;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;

/**
 * 类目引导的ItemView样式
 */
public final class CategorySuggestionViewHolder extends SuggestionTextViewHolder {
    public static final CellFactory.b_2 FACTORY;

    @SuppressWarnings("all")
    @Override
    public void onClick(View v) {
        String url = bean.getUrl();
        // TextUtils.isEmpty covers both null and "", so a row with either URL gives no click
        // event.
        if(TextUtils.isEmpty(url)) {
            return;
        }

        String displayText = bean.getDisplayText();
        String query = bean.getQuery();
        // Falls back to the query when displayText is null or empty; for example, displayText null
        // and query "tv" give the title "tv".
        String title = TextUtils.isEmpty(displayText) ? query : displayText;

        String categoryName = bean.getCategoryName();
        // Null becomes "" so the subtitle call never receives a null category name.
        categoryName = categoryName == null ? "" : categoryName;
        String subTitle = d_2.c(title, " ", categoryName);
        // The position saved by W at the last bind.
        int position = this.position;
        String bicTrackInfo = bean.clickTrackInfo;
        x(new SuggestionEvent.CategorySuggestionClicked(position, url, title, subTitle, bicTrackInfo));
    }

    static {
        FactoryCreator factoryCreator = new FactoryCreator();
        FACTORY = factoryCreator;
    }

    private final TextView titleView;

    private SuggestionCategoryCellBean bean;
    private int position;

    public CategorySuggestionViewHolder(@NonNull Activity activity, @NonNull IWidgetHolder holder, ViewGroup parent, @NonNull ListStyle listStyle, int boundWidth) {
        super(LayoutInflater.from(activity).inflate(R.layout.las_item_suggestion_category, parent, false), activity, holder, listStyle, boundWidth);
        itemView.setOnClickListener(this);
        // Only the row view listens for clicks, and the category text view has no listener of its
        // own.
        titleView = itemView.findViewById(R.id.category_title_text);
    }

    @SuppressLint("")
    @SuppressWarnings("all")
    @Override
    protected final void W(int pos, Object inputCellBean) {
        SuggestionCommonCellBean cellBean = (SuggestionCommonCellBean) inputCellBean;
        super.bindTitle(cellBean);
        // A bean of any other class throws ClassCastException here, after bindTitle has already
        // run.
        bean = (SuggestionCategoryCellBean) cellBean;
        position = pos;
        String title = bean.getCategoryName();
        // Null becomes "" before the name is appended and shown.
        title = title == null ? "" : title;
        title = com.ali.ha.fulltrace.a_2.a("").append(title).toString();
        titleView.setText(title);
    }

    private static class FactoryCreator implements CellFactory.b_2 {
        @NonNull
        @Override
        public final Object create(@NonNull Object packObj) {
            CellFactory.CellWidgetParamsPack pack = (CellFactory.CellWidgetParamsPack) packObj;
            // pack.parent fills the IWidgetHolder argument and pack.viewGroup fills the parent
            // ViewGroup.
            return new CategorySuggestionViewHolder(pack.activity, pack.parent, pack.viewGroup, pack.listStyle, pack.boundWidth);
        }
    }
}
