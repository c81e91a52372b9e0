/*
 * Adapts a RecyclerView-style card list adapter to the stack view's adapter contract. createView
 * asks the wrapped adapter for a holder of the position's view type and caches it by position, and
 * bindView, getViewHolder and updateData then act on that cached holder or on the wrapped adapter.
 * loadCards appends cards only once the video feature module is present, downloading it first if
 * needed, and each append ends with notifyDataChanged so the observing stack view rebuilds its
 * cards.
 */
package com.alvavia.android.homepage.explore.stack;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.homepage.second.bean.CardItem;
import com.alvavia.android.homepage.second.ya.CardListAdapter;
import com.zalnotra.android.appbundle.download.DownloadCallback;
import com.zalnotra.android.appbundle.download.FeatureManager;
import com.zalnotra.android.chameleon.ChameleonDimens;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.threadpool.TaskExecutor;
import com.zalnotra.android.videosdk.runtime.SessionRuntime;

import java.util.HashMap;
import java.util.List;

public class StackCardAdapter extends StackCardsView.Adapter {
    /**
     * Holders keyed by adapter position. A second createView for the same position replaces the
     * entry, so bindView and getViewHolder always see the most recently created holder.
     */
    HashMap<Integer, RecyclerView.ViewHolder> viewHolders = new HashMap<Integer, RecyclerView.ViewHolder>();
    private com.alvavia.android.homepage.second.ya.CardListAdapter cardListAdapter;
    private boolean reachEnd;

    public StackCardAdapter(CardListAdapter adapter) {
        this.cardListAdapter = adapter;
    }

    @Override
    public final View createView(int position, ViewGroup parent) {
        RecyclerView.ViewHolder holder =
                cardListAdapter.onCreateViewHolder(parent, cardListAdapter.getItemViewType(position));
        viewHolders.put(position, holder);
        return holder.itemView;
    }

    @Override
    public final void bindView(int position) {
        // A position that never went through createView has no holder, so binding is skipped.
        if (viewHolders.containsKey(position)) {
            cardListAdapter.onBindViewHolder(viewHolders.get(position), position);
        }
    }

    @Override
    public final RecyclerView.ViewHolder getViewHolder(int position) {
        if (viewHolders.containsKey(position)) {
            return viewHolders.get(position);
        }
        // The stack view's touch forwarding treats null as no card and does nothing.
        return null;
    }

    @Override
    public final void updateData(int position, JSONObject jsonObject) {
        if (cardListAdapter != null) {
            cardListAdapter.updateCardItem(position, jsonObject);
        }
    }

    @Override
    public int getCount() {
        return cardListAdapter.getItemCount();
    }

    public final void loadCards(List<CardItem> cards) {
        // the video SDK lives in a dynamic feature module that may still have to be downloaded
        if (ChameleonDimens.isModuleInstalled("mrvandroid_avsdk_dynamic")) {
            initVideoSdk();
            // The flag is pushed before appending, so the wrapped adapter already has it when it
            // receives the new items.
            cardListAdapter.setReachEnd(reachEnd);
            cardListAdapter.appendCardItems(cards);
            notifyDataChanged();
        } else {
            // When the module is missing, the cards are applied only from onSuccess. onError does
            // nothing, so the cards passed to this call are not appended.
            FeatureManager.getInstance().install(new DownloadCallback() {
                @Override
                public Activity getContext() {
                    return null;
                }

                @Override
                public void onProgress(String featureName, int progress) {

                }

                @Override
                public void onSuccess(String featureName) {
                    // Posting runs the adapter update, and the view rebuild that notifyDataChanged
                    // triggers, on the UI thread whatever thread reports the success.
                    TaskExecutor.getUiHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            initVideoSdk();
                            cardListAdapter.setReachEnd(reachEnd);
                            cardListAdapter.appendCardItems(cards);
                            notifyDataChanged();
                        }
                    });
                }

                @Override
                public void onError(String featureName, int errorCode, String errorDesc) {

                }
            }, "mrvandroid_avsdk_dynamic");
        }
    }

    /**
     * Initializes the video runtime with the application and a new config. It runs before every
     * append, on both the installed path and the just-downloaded path.
     */
    static void initVideoSdk() {
        SessionRuntime.getInstance().init(LazGlobal.application, new VideoSdkConfig());
    }

    /**
     * Takes effect only on the next loadCards call, which forwards it to the wrapped adapter.
     */
    public void setReachEnd(boolean reachEnd) {
        this.reachEnd = reachEnd;
    }
}
