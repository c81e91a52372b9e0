/*
 * One row of the search history list: it inflates the row layout, shows an entry's text and turns
 * taps into history events. The static FACTORY builds holders from the parameter pack the list
 * framework passes in. onBind stores the bound entry as the row's tag and onClick reads it back,
 * so clicks are ignored until an entry has been bound. Tapping the row body posts ItemClicked with
 * the position and entry; tapping the clear icon posts ItemClearClicked with only the position.
 */
package com.zalnotra.android.search.sap.history;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.cyrarex.feimagesearch.searchsource.SearchSourceManager;
import com.zalnotra.android.search.sap.history.data.history.SearchHistoryBean;
import com.zaldelio.android.R;
import com.taobao.android.searchbaseframe.list.CellFactory;
import com.taobao.android.searchbaseframe.list.WidgetViewHolder;
import com.taobao.android.searchbaseframe.util.ListStyle;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;

public final class SearchHistoryItemHolder extends WidgetViewHolder implements View.OnClickListener{

    public static final CellFactory.CellWidgetCreator FACTORY = new CellFactory.CellWidgetCreator() {
        @NonNull
        @Override
        public final Object create(@NonNull final Object obj) {
            // The framework's argument must be a CellWidgetParamsPack; any other type throws
            // ClassCastException here.
            final CellFactory.CellWidgetParamsPack cellWidgetParamsPack = (CellFactory.CellWidgetParamsPack) obj;
            SearchHistoryItemHolder viewHolder = new SearchHistoryItemHolder(
                    cellWidgetParamsPack.activity,
                    cellWidgetParamsPack.parent,
                    cellWidgetParamsPack.viewGroup,
                    cellWidgetParamsPack.listStyle,
                    cellWidgetParamsPack.boundWidth);

            return viewHolder;
        }
    };

    private View contentView;
    private TextView titleView;
    private View clearView;

    public SearchHistoryItemHolder(@NonNull final Activity context,
                                   @NonNull final IWidgetHolder parent,
                                   final ViewGroup rootView,
                                   @NonNull ListStyle listStyle,
                                   int boundWidth) {
        // Inflated with attachToRoot false, so the list, not the inflater, attaches the row to its
        // parent.
        super(LayoutInflater.from(context).inflate(R.layout.las_history_item,
                rootView, false), context, parent, listStyle, null);

        contentView = itemView.findViewById(R.id.item_content_layout);
        titleView = itemView.findViewById(R.id.item_title);
        clearView = itemView.findViewById(R.id.item_clear);

        // The content area and the clear icon share this holder as listener; onClick tells them
        // apart by comparing view identity.
        contentView.setOnClickListener(this);
        clearView.setOnClickListener(this);
    }

    @Override
    protected final void onBind(int position, Object data) {
        SearchHistoryBean itemData = (SearchHistoryBean) data;
        // On null data nothing is updated, so a recycled row keeps the tag and text it had before.
        if (itemData != null) {

            itemView.setTag(itemData);

            // The tag value wins when it is non-empty, otherwise the title is shown; an entry
            // whose tag value is empty or null but whose title is "shoes" shows "shoes".
            String text = itemData.getTagValue();
            if (TextUtils.isEmpty(text)) {
                text = itemData.title;
            }
            titleView.setText(text);
        }
    }

    @Override
    public void onClick(View v) {
        // No entry has been bound to this row, so there is nothing to report.
        if (itemView.getTag() == null) {
            return;
        }

        // The position is read at click time, so it reflects the row's current place in the list.
        int position = getLayoutPosition();
        SearchHistoryBean item = (SearchHistoryBean) itemView.getTag();

        if (v == contentView) {
            // Marks the history block as the search source before the item event goes out.
            SearchSourceManager.updateFromStatus("sap_history");

            postEvent(new HistoryEvent.ItemClicked(position, item));
        } else if (v == clearView) {
            postEvent(new HistoryEvent.ItemClearClicked(position));
        }
    }
}
