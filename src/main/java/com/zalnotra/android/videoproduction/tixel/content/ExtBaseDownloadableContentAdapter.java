/*
 * Base RecyclerView adapter whose rows are the children of CatalogNavigation's current directory.
 * It subscribes to the navigation's child list events on construction and leaves cell creation and
 * binding to subclasses.
 */
package com.zalnotra.android.videoproduction.tixel.content;

import androidx.databinding.ObservableList;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.android.videoproduction.tixel.android.databinding.AdapterListChangedCallback;
import com.zalnotra.android.videoproduction.tixel.dlc.ContentNode;

public abstract class ExtBaseDownloadableContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Turns the navigation's per-index and whole-list change events into adapter notify calls on
     * this adapter.
     */
    private final AdapterListChangedCallback<? extends ObservableList<ContentNode>> listChangedCallback = new AdapterListChangedCallback<>(this);
    protected final CatalogNavigation navigation;

    public ExtBaseDownloadableContentAdapter(CatalogNavigation navigation) {
        this.navigation = navigation;
        // Subscribing in the constructor means the navigation holds this adapter until unbind is
        // called.
        navigation.getChildListObservable().addOnListChangedCallback(listChangedCallback);
    }

    @Override
    public int getItemCount() {
        return navigation.getChildCount();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the same view type, the content type last passed to the navigation, so
        // subclasses pick a holder by type, not by position.
        return navigation.getCurType();
    }

    /**
     * Removes the subscription, so the navigation stops notifying and holding this adapter.
     */
    public void unbind() {
        navigation.getChildListObservable().removeOnListChangedCallback(listChangedCallback);
    }
}
