/*
 * Shows a parcel's fee summary: a title, a list of fee rows, the items text and total, and a list
 * of saved-fee lines. The factory creates the holder, initView looks up the fixed views, and
 * onBindData rebuilds both lists from ParcelSummaryComponent on each bind. Fee rows are inflated
 * from a row layout, while saved-fee lines are plain FontTextViews created in code. Both
 * containers are emptied before they are refilled, so a reused holder never shows rows from
 * earlier data.
 */
package com.zalnotra.android.logistics.parcel.holder;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.zalnotra.android.logistics.parcel.component.biz.ParcelSummaryComponent;
import com.zalnotra.android.logistics.parcel.component.entity.FeeItem;
import com.zalnotra.android.trade.kit.core.LazTradeEngine;
import com.zalnotra.android.trade.kit.core.adapter.holder.AbsLazTradeViewHolder;
import com.zalnotra.android.trade.kit.core.adapter.holder.ViewHolderFactory;
import com.zalnotra.core.view.FontTextView;
import com.zaldelio.android.R;

import java.util.List;

public final class ParcelSummaryHolder extends AbsLazTradeViewHolder {

    public static final ViewHolderFactory<View, ParcelSummaryComponent, ParcelSummaryHolder> parcelSummaryFactory = new ViewHolderFactory() {
        @Override
        public AbsLazTradeViewHolder createViewHolder(Context context, LazTradeEngine engine) {
            return new ParcelSummaryHolder(context, engine, ParcelSummaryComponent.class);
        }
    };

    private TextView titleView;
    private ViewGroup feeContainer;
    private TextView itemsTextView;
    private TextView totalView;
    /**
     * Holds one generated text line per saved-fee entry.
     */
    private ViewGroup savedFeeContainer;

    public ParcelSummaryHolder(@NonNull Context context, LazTradeEngine engine, Class componentClass) {
        super(context, engine, componentClass);
    }

    @Override
    protected View createView(@Nullable ViewGroup parent) {
        return inflater.inflate(R.layout.laz_logistics_component_parcel_summary, parent, false);
    }

    @Override
    protected void initView(@NonNull View itemView) {
        titleView = itemView.findViewById(R.id.tv_laz_logistics_parcel_summary_title);
        feeContainer = itemView.findViewById(R.id.layout_logistics_parcel_summary_fee);
        itemsTextView = itemView.findViewById(R.id.tv_laz_logistics_parcel_summary_items_text);
        totalView = itemView.findViewById(R.id.tv_laz_logistics_parcel_summary_total_price);
        savedFeeContainer = itemView.findViewById(R.id.layout_laz_logistics_parcel_summary_saved);
    }

    @Override
    protected void onBindData(Object data) {
        ParcelSummaryComponent component = (ParcelSummaryComponent) data;

        titleView.setText(TextUtils.isEmpty(component.getTitle()) ? "" : component.getTitle());

        //summary
        feeContainer.removeAllViews();
        List<FeeItem> feeItems = component.getFeeList();
        // A null or empty fee list hides the container. The removeAllViews call just above has
        // already dropped rows from the previous bind.
        if (feeItems == null || feeItems.size() == 0) {
            feeContainer.setVisibility(View.GONE);
        } else {
            feeContainer.setVisibility(View.VISIBLE);
            // One MATCH_PARENT-width params object is shared by every row added in this loop.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            for (FeeItem feeItem : feeItems) {
                // The row is inflated without a parent. Its layout params come from the lp passed
                // to addView, not from the row layout's root.
                View panel = LayoutInflater.from(context).inflate(R.layout.laz_logistics_item_parcel_summary, null);
                TextView feeTitleView = panel.findViewById(R.id.tv_logistics_parcel_summary_item_title);
                TextView feeValueView = panel.findViewById(R.id.tv_logistics_parcel_summary_item_value);

                String feeTitle = TextUtils.isEmpty(feeItem.title) ? "" : feeItem.title;
                String feeVal = TextUtils.isEmpty(feeItem.value) ? "" : feeItem.value;

                // A non-empty tail is added after the title with one space. For example, title
                // "Shipping Fee" and tail "(2 kg)" give "Shipping Fee (2 kg)". With no tail, the
                // title is shown alone.
                if (TextUtils.isEmpty(feeItem.tail)) {
                    feeTitleView.setText(feeTitle);
                } else {
                    feeTitleView.setText(new StringBuilder(feeTitle).append(" ").append(feeItem.tail).toString());
                }
                feeValueView.setText(feeVal);

                feeContainer.addView(panel, lp);
            }
        }

        //items and total
        itemsTextView.setText(TextUtils.isEmpty(component.getItemsText()) ? "" : component.getItemsText());
        totalView.setText(TextUtils.isEmpty(component.getTotal()) ? "" : component.getTotal());

        //saved
        savedFeeContainer.removeAllViews();
        List<FeeItem> savedFeeItems = component.getSavedFee();
        // Same handling as the fee list: hide the container when there is nothing to show,
        // otherwise show it and add one line per entry.
        if (savedFeeItems == null || savedFeeItems.size() == 0) {
            savedFeeContainer.setVisibility(View.GONE);
        } else {
            savedFeeContainer.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            for (FeeItem feeItem : savedFeeItems) {
                // Each line is styled in code, with 12dip gray text aligned right and centered
                // vertically, so there is no row layout to edit for these lines.
                TextView feeItemTextView = new FontTextView(context);
                feeItemTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0F);
                feeItemTextView.setTextColor(ContextCompat.getColor(context, R.color.laz_logistics_txt_gray));
                feeItemTextView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

                // The title and value are joined with no separator. For example, "Voucher" and
                // "-5.00" give "Voucher-5.00", so any spacing must already be in the data.
                String tv = new StringBuilder(TextUtils.isEmpty(feeItem.title) ? "" : feeItem.title)
                        .append(TextUtils.isEmpty(feeItem.value) ? "" : feeItem.value).toString();
                feeItemTextView.setText(tv);

                savedFeeContainer.addView(feeItemTextView, lp);
            }
        }
    }
}
