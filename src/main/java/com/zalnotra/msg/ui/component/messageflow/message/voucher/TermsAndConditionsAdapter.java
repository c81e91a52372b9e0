/*
 * Feeds a vertical list of terms-and-conditions entries, one row per top-level entry. setData
 * replaces the adapter's own copy of the list and refreshes every row, and onBindViewHolder hands
 * the entry at each position to a TermsAndConditionsViewHolder. The holder shows the entry's title
 * and content, then renders its subTC children inline in a container. It reuses child views left
 * by earlier binds, so a recycled row grows or shrinks without re-inflating everything.
 */
package com.zalnotra.msg.ui.component.messageflow.message.voucher;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldelio.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Term and condition details, the first level and the second level
 */
public class TermsAndConditionsAdapter extends RecyclerView.Adapter {

    /**
     * The adapter's own copy of the entries; the caller's list is not kept, so later changes to it
     * show only after another setData call.
     */
    private final ArrayList<TermsAndConditionsBean> items = new ArrayList<>();

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = android.support.v4.media.d_2.b(parent, R.layout.view_dialog_terms_and_conditions_list_item,
                parent, false);
        return new TermsAndConditionsViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The cast holds because onCreateViewHolder creates only TermsAndConditionsViewHolder,
     * whatever the view type.
     */
    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((TermsAndConditionsViewHolder) holder).bind(items.get(position));
    }

    /**
     * Null and empty input both leave the list empty and show no rows; a full refresh follows
     * because the whole content may have changed.
     */
    public void setData(List<TermsAndConditionsBean> data) {
        items.clear();
        if (data != null && !data.isEmpty())
            items.addAll(data);
        notifyDataSetChanged();
    }

    public static final class TermsAndConditionsViewHolder extends RecyclerView.ViewHolder {

        private final TextView titleView;
        private final TextView contentView;
        private final LinearLayout subTcContainer;

        public TermsAndConditionsViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(com.facebook.R.id.title);
            contentView = itemView.findViewById(com.facebook.R.id.content);
            subTcContainer = itemView.findViewById(R.id.sub_tc);
        }

        /**
         * An empty or null title or content hides its view with GONE so it takes no space; a
         * missing or empty subTC hides the whole sub-section.
         */
        public final void bind(TermsAndConditionsBean data) {
            TextView textView;
            if (!TextUtils.isEmpty(data.title)) {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(data.title);
            } else {
                titleView.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(data.content)) {
                contentView.setVisibility(View.VISIBLE);
                contentView.setText(data.content);
            } else {
                contentView.setVisibility(View.GONE);
            }
            List<TermsAndConditionsBean> subTC = data.subTC;
            if (subTC != null && !subTC.isEmpty()) {
                subTcContainer.setVisibility(View.VISIBLE);
                // itemIndex walks the sub-entries while itemCount tracks how many children the
                // container holds, so existing children are reused first and new ones are inflated
                // only past that count.
                int itemIndex = 0;
                int itemCount = subTcContainer.getChildCount();
                for (TermsAndConditionsBean bean : data.subTC) {
                    View itemView;
                    if (itemIndex < itemCount) {
                        itemView = subTcContainer.getChildAt(itemIndex);
                        itemView.setVisibility(View.VISIBLE);
                    } else {
                        // Inflating against the container with attachToRoot false gives the child
                        // the container's layout params; addView attaches it, and itemCount grows
                        // so the trailing hide loop counts it.
                        itemView = LayoutInflater.from(subTcContainer.getContext())
                                .inflate(
                                        R.layout.view_dialog_terms_and_conditions_list_item_sub,
                                        subTcContainer,
                                        false
                                );
                        subTcContainer.addView(itemView);
                        itemCount++;
                    }

                    ViewGroup.LayoutParams lp = itemView.getLayoutParams();
                    if (lp instanceof ViewGroup.MarginLayoutParams) {
                        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
                        // The first sub-entry sits flush at the top and each later one gets 15dp
                        // in pixels, e.g. 30px at density 2.0. The margin is set on every bind
                        // because a reused child may carry one from another position.
                        if (itemIndex == 0)
                            mlp.topMargin = 0;
                        else
                            mlp.topMargin = (int) TypedValue.applyDimension(
                                    TypedValue.COMPLEX_UNIT_DIP,
                                    15,
                                    itemView.getContext().getResources().getDisplayMetrics()
                            );
                    }

                    textView = itemView.findViewById(R.id.sub_title);
                    if (!TextUtils.isEmpty(bean.title)) {
                        textView.setVisibility(View.VISIBLE);
                        textView.setText(bean.title);
                    } else {
                        textView.setVisibility(View.GONE);
                    }

                    textView = itemView.findViewById(R.id.sub_content);
                    if (!TextUtils.isEmpty(bean.content)) {
                        textView.setVisibility(View.VISIBLE);
                        textView.setText(bean.content);
                    } else {
                        textView.setVisibility(View.GONE);
                    }
                    itemIndex++;
                }
                // Hides children left from a bind with more sub-entries: 3 children bound to 2
                // sub-entries end with itemIndex 2, so child 2 is hidden but stays attached for
                // reuse.
                if (itemIndex < itemCount)
                    for (; itemIndex < itemCount; itemIndex++) {
                        subTcContainer.getChildAt(itemIndex).setVisibility(View.GONE);
                    }
            } else
                subTcContainer.setVisibility(View.GONE);
        }
    }
}
