/*
 * Shows one auction suggestion row with a title and a tag label, and turns a click on it into an
 * AuctionSuggestionClicked event handed to x. FactoryCreator builds holders from a framework
 * parameter pack, and the constructor inflates the layout and listens for clicks on the whole row.
 * W stores the bound bean and position and fills both text views. onClick reads those stored
 * values back, so it relies on W having run first.
 */
package com.zalnotra.android.search.sap.suggestion.cells.auction;

import android.app.Activity;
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
 * 竞价的ItemView样式
 */
public final class AuctionTextViewHolder extends SuggestionTextViewHolder {
    /**
     * Assigned once, in the static block below, to a FactoryCreator instance.
     */
    public static final CellFactory.b_2 FACTORY;

    @SuppressWarnings("unchecked")
    @Override
    public void onClick(View v) {
        String url = bean.getUrl();
        String entityType = bean.getDisplayText();
        // The position saved by W, so the event reports the row index as of the last bind.
        int output = position;
        String tracketTrackInfo = bean.clickTrackInfo;
        x(new SuggestionEvent.AuctionSuggestionClicked(url, entityType, output, tracketTrackInfo));
    }

    static {
        FactoryCreator factoryCreator = new FactoryCreator();
        FACTORY = factoryCreator;
    }

    private final TextView displayTitleView;
    private final TextView auctionTitleView;
    private SuggestionAuctionCellBean bean;
    private int position;

    public AuctionTextViewHolder(@NonNull Activity activity, @NonNull IWidgetHolder holder, ViewGroup parent, @NonNull ListStyle listStyle, int boundWidth) {
        // attachToRoot is false, so parent only supplies layout parameters and the list attaches
        // the view itself.
        super(LayoutInflater.from(activity).inflate(R.layout.las_item_suggestion_auction, parent, false), activity, holder, listStyle, boundWidth);
        itemView.setOnClickListener(this);
        displayTitleView = itemView.findViewById(R.id.item_title_text);
        auctionTitleView = itemView.findViewById(R.id.auction_title_text);
    }

    @SuppressWarnings("all")
    @Override
    protected final void W(int pos, Object inputCellBean) {
        SuggestionCommonCellBean cellBean = (SuggestionCommonCellBean) inputCellBean;
        // A bean of any other class throws ClassCastException here.
        bean = (SuggestionAuctionCellBean) cellBean;
        position = pos;
        displayTitleView.setText(cellBean.getDisplayText());
        auctionTitleView.setText(bean.getTagName());
    }

    private static class FactoryCreator implements CellFactory.b_2 {
        @NonNull
        @Override
        public final Object create(@NonNull Object packObj) {
            CellFactory.CellWidgetParamsPack pack = (CellFactory.CellWidgetParamsPack) packObj;
            // pack.parent fills the IWidgetHolder argument and pack.viewGroup fills the parent
            // ViewGroup, matching the constructor's order.
            return new AuctionTextViewHolder(pack.activity, pack.parent, pack.viewGroup, pack.listStyle, pack.boundWidth);
        }
    }
}
