/*
 * Feeds a RecyclerView from a LiveQuery's current list. The constructor registers a callback,
 * built around this adapter, on the query's observable list, and unbind removes that same callback
 * instance. Item count, binding and ids all read the query's list each time they are called.
 */
package com.zalnotra.android.videoproduction.tixel.spielplatz.content;

import android.view.ViewGroup;

import androidx.databinding.ObservableList;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.android.videoproduction.tixel.android.content.LiveQuery;
import com.zalnotra.android.videoproduction.tixel.android.content.UserMedia;
import com.zalnotra.android.videoproduction.tixel.android.databinding.AdapterListChangedCallback;

public class UserMediaListAdapter extends RecyclerView.Adapter<UserMediaItemViewHolder> {


    private final AdapterListChangedCallback<ObservableList<UserMedia>> listChangedCallback = new AdapterListChangedCallback<>(this);
    private final LiveQuery<UserMedia> query;

    public UserMediaListAdapter(LiveQuery<UserMedia> query) {
        // Stable ids come from getItemId, which returns each UserMedia's id, so ids in the list
        // need to be unique.
        setHasStableIds(true);

        this.query = query;
        query.getObservable().addOnListChangedCallback(listChangedCallback);
    }

    public void unbind() {
        query.getObservable().removeOnListChangedCallback(listChangedCallback);
    }

    @Override
    public UserMediaItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return UserMediaItemViewHolder.newInstance(parent);
    }

    @Override
    public void onBindViewHolder(UserMediaItemViewHolder holder, int position) {
        // The position indexes straight into the query's current list, the same list whose size
        // getItemCount reports.
        holder.onBind(query.getList().get(position));
    }

    @Override
    public long getItemId(int position) {
        // The media id serves as the stable id that setHasStableIds promised.
        return query.getList().get(position).id;
    }

    @Override
    public int getItemCount() {
        return query.getList().size();
    }
}
