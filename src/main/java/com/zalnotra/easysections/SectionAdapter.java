/*
 * RecyclerView adapter that takes view types and holders from an ISectionManager and each
 * position's model from the subclass. It binds through the holder's hook sequence, forwards
 * attach, detach and recycle calls, and registers each bound holder with a LifecycleOwner, by
 * default the host's Context.
 */
package com.zalnotra.easysections;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

public abstract class SectionAdapter extends RecyclerView.Adapter<SectionViewHolder> {
    private static final String TAG = "SectionAdapter";
    /**
     * Shared view type for every negative type the manager reports.
     */
    private static final int DEFAULT_VIEW_TYPE = -666;
    @NonNull
    private final ISectionManager sectionManager;
    private LifecycleOwner lifecycleOwner;

    protected SectionAdapter(@NonNull ISectionManager sectionManager) {
        this.sectionManager = sectionManager;
    }

    @Override
    public int getItemViewType(int position) {
        int viewType = sectionManager.getItemViewType(getModel(position), position);
        // Example: a manager returning -1 or -5 yields -666 for both, so createViewHolder receives
        // -666 either way.
        if (viewType < 0) {
            viewType = DEFAULT_VIEW_TYPE;
        }
        return viewType;
    }

    @NonNull
    protected abstract Object getModel(int position);

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        final Context context = recyclerView.getContext();
        // An owner already set through setLifecycleOwner is kept; a Context that is not a
        // LifecycleOwner leaves holders unregistered.
        if (context instanceof LifecycleOwner && lifecycleOwner == null) {
            setLifecycleOwner((LifecycleOwner) context);
        }
    }

    @Override
    @SuppressWarnings({"unchecked"})
    public void onBindViewHolder(SectionViewHolder viewHolder, int position) {
        if (lifecycleOwner != null) {
            // Runs on every bind; the androidx registry ignores an observer already added, so
            // rebinding a holder does not register it twice.
            lifecycleOwner.getLifecycle().addObserver(viewHolder);
        }
        // The raw SectionViewHolder type takes Object here, hence the unchecked suppression.
        viewHolder.onBindViewHolder(position, getModel(position));
    }

    @Override
    public SectionViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return sectionManager.createViewHolder(LayoutInflater.from(viewGroup.getContext()), viewGroup, viewType);
    }

    @Override
    public void onViewAttachedToWindow(SectionViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        holder.onViewAttachedToWindow();
    }

    @Override
    public void onViewDetachedFromWindow(SectionViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        holder.onViewDetachedFromWindow();
    }

    @Override
    public void onViewRecycled(SectionViewHolder holder) {
        super.onViewRecycled(holder);
        holder.onViewRecycled();
    }
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner){
        this.lifecycleOwner = lifecycleOwner;
    }
}
