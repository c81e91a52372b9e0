package com.zalnotra.aios.base.dinamic;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.aios.base.dinamic.model.DxCardItem;
import com.zalnotra.aios.base.dinamic.model.TypedObject;
import com.zalnotra.android.chameleon.view.ChameleonContainer;

import java.util.List;

/**
 * The adapter of a template card list: each DxCardItem is shown by a DxItemViewHolder whose
 * container renders the card's template with its data (DxHelper); a card takes as many grid
 * columns as it asks for. The footer is handled by its DxAdapterDelegate.
 */
public class DxListAdapter extends RecyclerArrayAdapter<TypedObject> {
    /**
     * Built around this adapter, so the footer calls made through it change this adapter's footer
     * state.
     */
    public DxAdapterDelegate delegate = new DxAdapterDelegate(this);
    /**
     * Passed to the renderer on every bind, and null until setBizName is called.
     */
    private String bizName;

    /** The span of each position in a grid: the footer takes the whole row. */
    public class DxSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
        private final int spanCount;

        public DxSpanSizeLookup(int spanCount) {
            this.spanCount = spanCount;
        }

        @Override
        public int getSpanSize(int position) {
            // The footer always fills the whole row.
            if (isFooterPosition(position)) {
                return spanCount;
            }
            TypedObject item = getItem(position);
            // Example with spanCount 6: columnCount 2 takes 3 spans, 4 takes 1 (6/4 rounds down),
            // and 10 gives 0, which is raised to 1. Other items, and cards with columnCount 0 or
            // less, take 1 span.
            if (item instanceof DxCardItem && ((DxCardItem) item).columnCount > 0) {
                return Math.max(1, Math.min(spanCount, spanCount / ((DxCardItem) item).columnCount));
            }
            return 1;
        }
    }

    public DxListAdapter(Context context) {
        super(context);
    }

    public void setBizName(String bizName) {
        this.bizName = bizName;
    }

    public String getBizName() {
        return bizName;
    }

    /** Makes the holder of a card: a template container in a DxItemViewHolder. */
    public DxBaseViewHolder createItemViewHolder(ViewGroup parent) {
        // Width matches the parent so the card fills its spans, and height wraps the rendered
        // template.
        DxItemView view = new DxItemView(parent.getContext());
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new DxItemViewHolder(view);
    }

    public DxBaseViewHolder createViewHolder(ViewGroup parent) {
        return createItemViewHolder(parent);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return createViewHolder(parent);
    }

    @Override
    protected void onBindItem(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        TypedObject item = getItem(position);
        // Items that are not cards, and holders of another type, are left unbound.
        if (!(holder instanceof DxItemViewHolder) || !(item instanceof DxCardItem)) {
            return;
        }
        DxItemViewHolder itemHolder = (DxItemViewHolder) holder;
        DxCardItem card = (DxCardItem) item;
        // Set before the template check, so the holder refers to the current card even when
        // nothing is rendered.
        itemHolder.cardItem = card;
        if (!(holder.itemView instanceof ChameleonContainer) || card.template == null) {
            return;
        }
        // The template description is rebuilt on every bind from only the name, version and url.
        JSONObject template = new JSONObject();
        template.put("name", card.template.name);
        template.put("version", card.template.version);
        template.put("url", card.template.url);
        DxHelper.renderDxContentView(bizName, (ChameleonContainer) holder.itemView, template,
                card.data, itemHolder, null, null, null);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        // Only forwards to the base class, which sends the footer position to bindFooter.
        super.onBindViewHolder(holder, position, payloads);
    }

    /** Removes all cards. */
    public void v() {
        clear();
    }

    /** Appends cards. */
    public void t(List<? extends TypedObject> items) {
        addAll(items);
    }

    /** Shows the loading footer again (the retry of the error footer). */
    public void A() {
        resumeLoadMore();
    }

    /** Inserts a card at a position. */
    public void z(int index, DxCardItem item) {
        insert(item, index);
    }
}
