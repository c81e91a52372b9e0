/*
 * Keeps one process-wide cache of cards loaded from a RemoteDataSource and hands it to callers.
 * ensureLoaded fills that cache once, uses the loading flag to drop calls made while a request is
 * still open, and reports through a CardLoadListener. fetchCards answers from the cache only for a
 * first page with no seen ids; otherwise it sends the caller's callback straight to the remote
 * source, and that path does not touch the cache.
 */
package com.alvavia.android.homepage.second.repo;

import com.alvavia.android.homepage.second.bean.CardItem;
import com.alvavia.android.homepage.second.remote.RemoteDataSource;
import com.zalnotra.android.homepage.utils.CollectionUtils;

import java.util.List;

public final class CardListRepository {
    /**
     * Created when the class is initialised, so getInstance never returns null.
     */
    private static CardListRepository instance = new CardListRepository();
    /**
     * Written only by a successful ensureLoaded and never cleared here; fetchCards only reads it.
     */
    private List<CardItem> cachedCards;
    /**
     * True from the start of an ensureLoaded request until either of its callbacks runs.
     */
    private boolean loading;

    public static CardListRepository getInstance() {
        return instance;
    }

    public final void fetchCards(String channel, List<String> seenIds, final CardLoadCallback<List<CardItem>> callback) {
        // seenIds must not be null, since isEmpty is called on it directly. A first page with a
        // filled cache gets the cached list itself, with no network call.
        if (seenIds.isEmpty() && !CollectionUtils.isEmpty(cachedCards)) {
            callback.onSuccess(cachedCards);
        } else {
            new RemoteDataSource().loadContentList(channel, seenIds, callback, false);
        }
    }

    public final void ensureLoaded(final CardLoadListener listener, boolean fromSwitch, String channel) {
        // A call made while a load is open returns without ever notifying its listener.
        if (this.loading) {
            return;
        }
        if (!CollectionUtils.isEmpty(this.cachedCards)) {
            if (listener != null) {
                listener.onSuccess();
            }
            return;
        }
        // Set before the request starts, so a second call made before the reply arrives is dropped
        // by the check above.
        this.loading = true;
        // Null seen ids ask for a first page; fromSwitch is passed through unchanged.
        new RemoteDataSource().loadContentList(channel, null, new CardLoadCallback<List<CardItem>>() {
            @Override
            public final void onSuccess(List<CardItem> data) {
                CardListRepository.this.loading = false;
                // Stored as received, so an empty result fails the cache check above and the next
                // call loads again.
                CardListRepository.this.cachedCards = data;
                CardLoadListener cardLoadListener = listener;
                if (cardLoadListener != null) {
                    cardLoadListener.onSuccess();
                }
            }

            @Override
            public final void onFailure() {
                CardListRepository.this.loading = false;
                CardLoadListener cardLoadListener = listener;
                if (cardLoadListener != null) {
                    cardLoadListener.onFailure();
                }
            }
        }, fromSwitch);
    }

    public interface CardLoadCallback<T> {
        void onFailure();

        void onSuccess(T t);
    }

    public interface CardLoadListener {
        void onFailure();

        void onSuccess();
    }
}
