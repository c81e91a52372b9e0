/*
 * Feeds CatalogNavigation's current directory into a RecyclerView. Counts, ids and nodes are read
 * live from the navigation by position. The adapter learns of changes through a list-changed
 * callback that the constructor registers on the navigation's child-list observable. unbind
 * removes that callback; until it is called, the navigation keeps a reference to the adapter. Each
 * node is mapped to one of three view types by its class, and each type has its own view holder.
 */
package com.zalnotra.android.videoproduction.tixel.spielplatz.dlc;

import android.view.ViewGroup;

import androidx.databinding.ObservableList;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.android.videoproduction.tixel.android.databinding.AdapterListChangedCallback;
import com.zalnotra.android.videoproduction.tixel.dlc.ContentNode;
import com.zalnotra.android.videoproduction.tixel.dlc.DirectoryContentNode;
import com.zalnotra.android.videoproduction.tixel.dlc.ItemMusicNode;

public class DownloadableContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * These view-type codes select the holder in onCreateViewHolder and the cast in
     * onBindViewHolder, so the two switches must stay in step.
     */
    private static final int TYPE_DIRECTORY = 0;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_MUSIC_ITEM = 2;

    private final CatalogNavigation navigation;
    private final AdapterListChangedCallback<? extends ObservableList<ContentNode>> listChangedCallback = new AdapterListChangedCallback<>(this);

    public DownloadableContentAdapter(CatalogNavigation navigation) {
        super();
        this.navigation = navigation;
        this.navigation.getChildListObservable().addOnListChangedCallback(listChangedCallback);
        // Stable ids come from each node's getStableId, which lets RecyclerView keep holders
        // matched to nodes across full-list changes.
        setHasStableIds(true);
    }

    @Override
    public int getItemCount() {
        return navigation.getChildCount();
    }

    @Override
    public long getItemId(int position) {
        return navigation.getChild(position).getStableId();
    }

    @Override
    public int getItemViewType(int position) {
        ContentNode node = navigation.getChild(position);
        // Directories are checked first, then music; every other node counts as a plain item.
        if( node instanceof DirectoryContentNode) {
            return TYPE_DIRECTORY;
        } else if(node instanceof ItemMusicNode){
            return TYPE_MUSIC_ITEM;
        } else  {
            return TYPE_ITEM;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ContentNode node = navigation.getChild(position);
        switch (viewHolder.getItemViewType()) {
            case TYPE_DIRECTORY:
                ((ContentDirectoryViewHolder)viewHolder).onBind(node);
                break;
            case TYPE_ITEM:
                ((ContentItemViewHolder)viewHolder).onBind(node);
                break;
            case TYPE_MUSIC_ITEM:
                ((MusicItemViewHolder) viewHolder).onBind(node);
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        switch (i) {
            case TYPE_DIRECTORY:
                return ContentDirectoryViewHolder.newInstance(viewGroup, navigation);
            case TYPE_ITEM:
                return ContentItemViewHolder.newInstance(viewGroup, navigation);
            case TYPE_MUSIC_ITEM:
                return MusicItemViewHolder.newInstance(viewGroup, navigation);
        }
        // Unknown view types yield null; getItemViewType only produces the three codes above.
        return null;
    }
    public void unbind() {
        this.navigation.getChildListObservable().removeOnListChangedCallback(listChangedCallback);
    }
}
