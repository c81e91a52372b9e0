/*
 * Shows a shop suggestion row using the category suggestion layout. The superclass binds the
 * title, and the shop name goes into the category title view. Binding stores the bean and position
 * so a click can post a ShopSuggestionClicked with the shop's url and title. FactoryCreator builds
 * these holders from the list's params pack.
 */
package com.zalnotra.android.search.sap.suggestion.cells.shop;

import android.app.Activity;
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
 * Item view of a shop suggestion: the shop name under the suggestion title; a click opens the shop.
 */
public final class ShopSuggestionViewHolder extends SuggestionTextViewHolder {
    public static final CellFactory.b_2 FACTORY = new FactoryCreator();

    private final TextView shopNameView;
    private SuggestionShopCellBean bean;
    private int position;

    public ShopSuggestionViewHolder(@NonNull Activity activity, @NonNull IWidgetHolder holder, ViewGroup parent, @NonNull ListStyle listStyle, int boundWidth) {
        // The shop name is shown in the category layout's category_title_text view, and the holder
        // itself handles clicks on the row.
        super(LayoutInflater.from(activity).inflate(R.layout.las_item_suggestion_category, parent, false), activity, holder, listStyle, boundWidth);
        itemView.setOnClickListener(this);
        shopNameView = itemView.findViewById(R.id.category_title_text);
    }

    @Override
    public void onClick(View v) {
        // A row that is not yet bound, or whose shop has no url, ignores clicks.
        if (bean == null || TextUtils.isEmpty(bean.getUrl())) {
            return;
        }
        // Falls back to the query when the display text is empty; for example, an empty
        // displayText with query "shoes" gives the title "shoes".
        String title = TextUtils.isEmpty(bean.getDisplayText()) ? bean.getQuery() : bean.getDisplayText();
        x(new SuggestionEvent.ShopSuggestionClicked(position, bean.getUrl(), title));
    }

    @Override
    protected final void W(int pos, Object inputCellBean) {
        SuggestionCommonCellBean cellBean = (SuggestionCommonCellBean) inputCellBean;
        super.bindTitle(cellBean);
        // The cast assumes this holder is only fed beans parsed as SuggestionShopCellBean.
        bean = (SuggestionShopCellBean) cellBean;
        position = pos;
        // A null shopName sets empty text, so a recycled row does not keep the previous shop's
        // name.
        shopNameView.setText(bean.shopName == null ? "" : bean.shopName);
    }

    private static class FactoryCreator implements CellFactory.b_2 {
        @NonNull
        @Override
        public final Object create(@NonNull Object packObj) {
            CellFactory.CellWidgetParamsPack pack = (CellFactory.CellWidgetParamsPack) packObj;
            // pack.parent is passed as the widget holder and pack.viewGroup as the parent view
            // group.
            return new ShopSuggestionViewHolder(pack.activity, pack.parent, pack.viewGroup, pack.listStyle, pack.boundWidth);
        }
    }
}
