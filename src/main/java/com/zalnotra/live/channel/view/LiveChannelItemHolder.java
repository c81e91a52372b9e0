package com.zalnotra.live.channel.view;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.live.channel.adapter.LazDXLiveChannelRecyAdapter;
import com.zalnotra.live.channel.model.Component;

/**
 * One kind of row of the live channel list: it makes its view once and binds a component to it
 * on every bind.
 */
public abstract class LiveChannelItemHolder {
    protected final Context context;
    protected final LazDXLiveChannelRecyAdapter adapter;
    protected View view;

    public LiveChannelItemHolder(Context context, LazDXLiveChannelRecyAdapter adapter) {
        this.context = context;
        this.adapter = adapter;
    }

    /** Makes the row's view for the list; null when the row cannot be shown. */
    public final View createView(RecyclerView parent) {
        view = onCreateView(parent);
        return view;
    }

    protected abstract View onCreateView(RecyclerView parent);

    public abstract void bindData(Component component, int position);

    public View getView() {
        return view;
    }
}
