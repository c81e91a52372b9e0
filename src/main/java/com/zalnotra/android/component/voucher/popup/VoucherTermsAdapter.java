/*
 * Shows a voucher's terms and conditions in a RecyclerView, where an entry with a non-empty subTC
 * list also lists its sub-terms beneath its title. getItemViewType picks type 1 for such entries
 * and the default type for the rest. onCreateViewHolder then inflates the nested layout with a
 * SubTermViewHolder or the plain title/content layout with a TermViewHolder. onBindViewHolder
 * fills whichever holder it gets from the same position in terms. A null terms list gives zero
 * items.
 */
package com.zalnotra.android.component.voucher.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.android.component.voucher.bean.TermAndCondition;
import com.zalnotra.core.view.FontTextView;
import com.zaldelio.android.R;

import java.util.List;

public final class VoucherTermsAdapter extends RecyclerView.Adapter {
    @NonNull
    private final LayoutInflater inflater;
    /**
     * Not final and may be null; every method checks for null before reading it.
     */
    private List<TermAndCondition> terms;

    public VoucherTermsAdapter(@NonNull Context context, List<TermAndCondition> terms) {
        inflater = LayoutInflater.from(context);
        this.terms = terms;
    }
    @Override
    public int getItemCount() {
        return terms == null ? 0 : terms.size();
    }

    @Override
    public int getItemViewType(int position) {
        // With no list there is nothing to inspect, so the default type is returned.
        if (terms == null) return super.getItemViewType(position);
        TermAndCondition term = terms.get(position);
        // Type 1 needs a non-null term with at least one sub-term. A term with subTC null or
        // empty, or a null term, falls through to the default type (0 for RecyclerView.Adapter)
        // and gets the plain layout.
        if (term != null && term.subTC != null && term.subTC.size() > 0) {
            return 1;
        }
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (1 == viewType) {
            View itemView = inflater.inflate(R.layout.laz_term_condition_list_with_child_item, null);
            return new SubTermViewHolder(itemView);
        } else {
            View itemView = inflater.inflate(R.layout.laz_term_condition_list_item, null);
            return new TermViewHolder(itemView);
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Guards against binding when the list is null or empty.
        if (terms == null || terms.size() <= 0) return;

        TermAndCondition term = terms.get(position);

        if (holder instanceof TermViewHolder) {
            final TermViewHolder termHolder = (TermViewHolder) holder;
            // A null term leaves the recycled holder's previous text in place.
            if (term != null) {
                termHolder.titleView.setText(term.title);
                termHolder.contentView.setText(term.content);
            }
        } else if (holder instanceof SubTermViewHolder) {
            final SubTermViewHolder subTermViewHolder = (SubTermViewHolder) holder;
            if (term != null) {
                subTermViewHolder.titleView.setText(term.title);
                // Checked again so that a term whose sub-terms were emptied since its type was
                // chosen hides the container instead of showing stale rows.
                if (null != term.subTC && term.subTC.size() > 0) {
                    subTermViewHolder.subContainer.setVisibility(View.VISIBLE);
                    // Holders are recycled, so rows added for an earlier position must be cleared
                    // first; otherwise they would pile up under this term.
                    subTermViewHolder.subContainer.removeAllViews();

                    FontTextView tvTitle, tvContent;
                    View itemView;

                    // One child row is inflated per sub-term, in list order. For example, three
                    // sub-terms give three rows, each with that sub-term's title and content.
                    for (TermAndCondition subTerm : term.subTC) {
                        itemView = LayoutInflater.from(subTermViewHolder.itemView.getContext()).inflate(R.layout.laz_term_condition_list_tc_child_item, null);
                        subTermViewHolder.subContainer.addView(itemView);

                        tvTitle = itemView.findViewById(R.id.tv_child_title);
                        tvContent = itemView.findViewById(R.id.tv_child_content);

                        tvTitle.setText(subTerm.title);
                        tvContent.setText(subTerm.content);
                    }
                } else {
                    subTermViewHolder.subContainer.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Caches the title and content views of the plain item layout so binding skips repeated
     * lookups.
     */
    static final class TermViewHolder extends RecyclerView.ViewHolder {
        @NonNull
        final FontTextView titleView;
        final FontTextView contentView;

        public TermViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            contentView = itemView.findViewById(R.id.tv_content);
        }
    }

    /**
     * Caches the title view and the LinearLayout that onBindViewHolder refills with one child row
     * per sub-term.
     */
    static final class SubTermViewHolder extends RecyclerView.ViewHolder {
        @NonNull
        final FontTextView titleView;
        final LinearLayout subContainer;

        public SubTermViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            subContainer = itemView.findViewById(R.id.ll_tc_container);
        }
    }
}
