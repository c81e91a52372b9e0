package com.zalnotra.android.homepage.main.view.adapter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.zalnotra.android.homepage.arise.AriseComponent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The home page's list adapter: it holds the page's components (each builds and binds its own
 * row), removes one on request, and redraws the recommendation tab bar when its data changes.
 */
public class LazBaseRecyclerAdapter extends MrvBaseRecyclerAdapter {

    /**
     * The order of this list is the row order. It changes only through removeComponent or the list
     * that getComponents returns.
     */
    private final List<AriseComponent> components = new ArrayList<>();

    /** Names of the templates still being downloaded for rows of this list. */
    final Set<String> pendingTemplateNames = Collections.synchronizedSet(new HashSet<String>());

    /** Rows waiting for their template, by cache key. */
    final Map<String, Object> templateCache = new ConcurrentHashMap<>();

    private final Context context;
    private final RecyclerView recyclerView;
    private final boolean asyncTemplates;

    public LazBaseRecyclerAdapter(Context context, RecyclerView recyclerView) {
        this(context, recyclerView, true);
    }

    /**
     * @param asyncTemplates whether rows may wait for their templates to download (false: rows
     *                       use the templates already present)
     */
    public LazBaseRecyclerAdapter(Context context, RecyclerView recyclerView, boolean asyncTemplates) {
        this.context = context;
        this.recyclerView = recyclerView;
        this.asyncTemplates = asyncTemplates;
    }

    public Context getContext() {
        return context;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public boolean isAsyncTemplates() {
        return asyncTemplates;
    }

    /**
     * The components, each numbered with its position as its row view type (the base adapter makes
     * a row from the component at the view type's index); renumbered on every call, so removals
     * through this list keep the numbers right.
     */
    @Override
    public List<AriseComponent> getComponents() {
        // For example, after B is removed from [A, B, C], the next call numbers A as 0 and C as 1.
        for (int i = 0; i < components.size(); i++) {
            components.get(i).setItemViewType(i);
        }
        return components;
    }

    /** Each module's row spans the page's width (the page lays its list out in a two-span grid). */
    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        // This applies only under a StaggeredGridLayoutManager. Rows with other layout params are
        // left as they are.
        if (holder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams()).setFullSpan(true);
        }
    }

    /** Removes the component's row, if it is in the list. */
    public void removeComponent(AriseComponent component) {
        // indexOf compares with equals, so the first equal component is removed. A component not
        // in the list is ignored.
        int index = components.indexOf(component);
        if (index < 0) {
            return;
        }
        components.remove(index);
        // The same index is used for the list and the notification. Later components are
        // renumbered only on the next getComponents.
        notifyItemRemoved(index);
    }

    /** Redraws the rows after the recommendation tabs' data changed. */
    public void notifyTabBarRefresh() {
        // This redraws every row, not only the tab bar.
        notifyDataSetChanged();
    }

    /** Redraws the rows, the recommendation tab bar among them. */
    public void refreshTabBar() {
        notifyDataSetChanged();
    }
}
