package com.zalnotra.android.provider.wishlist;

import android.content.Context;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The wishlist actions of the wishlist page's templates: add or remove an item (through
 * AriseWishlistManager) and tell the listeners of deleted items.
 */
public final class WishListProvider {

    /** The result of an add or remove: the same callbacks as the wishlist manager's. */
    public interface Callback extends AriseWishlistManager.WishlistResultCallback {
    }

    /** Hears that an item (by its SKU) left the wishlist. */
    public interface ItemDeletedListener {
        void onItemDeleted(String skuId);
    }

    /**
     * Copy-on-write set. A listener may add or remove listeners while it is being notified without
     * a ConcurrentModificationException, and a listener added twice is kept once.
     */
    private static final Set<ItemDeletedListener> DELETED_LISTENERS = new CopyOnWriteArraySet<>();

    private WishListProvider() {
    }

    public static void addWishList(Context context, String itemId, String skuId, boolean showToast, Callback callback,
            String bizScene) {
        AriseWishlistManager.addItem(context, itemId, skuId, showToast, callback, bizScene);
    }

    public static void cancelWishList(Context context, String itemId, String skuId, boolean showToast, Callback callback,
            String bizScene) {
        AriseWishlistManager.deleteItem(context, itemId, skuId, showToast, callback, bizScene);
    }

    public static void addItemDeletedListener(ItemDeletedListener listener) {
        // Null is dropped, so notifyItemDeleted never calls through a null listener.
        if (listener != null) {
            DELETED_LISTENERS.add(listener);
        }
    }

    public static void removeItemDeletedListener(ItemDeletedListener listener) {
        DELETED_LISTENERS.remove(listener);
    }

    /** Tells the listeners that the item left the wishlist and forgets its cached status. */
    public static void notifyItemDeleted(String skuId) {
        // A null SKU skips the status reset but is still passed to every listener.
        if (skuId != null) {
            AriseWishlistManager.resetSkuStatus(skuId);
        }
        // The loop works on a snapshot taken when it starts, so a listener added during it is not
        // called this round.
        for (ItemDeletedListener l : DELETED_LISTENERS) {
            l.onItemDeleted(skuId);
        }
    }
}
