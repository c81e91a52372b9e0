/*
 * Adapter for the wishlist product list that inflates the single-product item layout and binds
 * each row to a SelectableItem from the inherited data list. The inner view holder finds its
 * product and toggles selection by looking up its current adapter position in that same list, and
 * it asks the adapter's selectionEnabled flag whether a row may be selected.
 */
package com.zalnotra.msg.module.selectproducts.wishlist.view;

import android.support.v4.media.d_2;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.msg.module.selectproducts.base.BaseMsgProductsRecyclerViewAdapter;
import com.zalnotra.msg.module.selectproducts.base.BaseProduct;
import com.zalnotra.msg.module.selectproducts.base.ProductViewHolder;
import com.zalnotra.msg.module.selectproducts.wishlist.entity.WishlistProduct;
import com.zaldelio.android.R;

import java.util.List;

public final class WishlistProductAdapter extends BaseMsgProductsRecyclerViewAdapter {

    final class WishlistProductViewHolder extends ProductViewHolder {
        public WishlistProductViewHolder(View view) {
            super(view);
        }

        @Override // com.zalnotra.msg.module.selectproducts.base.ProductViewHolder
        public final void bind(ProductViewHolder productViewHolder, BaseMsgProductsRecyclerViewAdapter.SelectableItem selectableItem) {
            super.bind(productViewHolder, selectableItem);
        }

        @Override // com.zalnotra.msg.module.selectproducts.base.ProductViewHolder
        public final BaseProduct getProduct() {
            List data = WishlistProductAdapter.this.getData();
            int adapterPosition = getAdapterPosition();
            // The item at this position must wrap a WishlistProduct, or the cast throws a
            // ClassCastException.
            return (WishlistProduct) ((BaseMsgProductsRecyclerViewAdapter.SelectableItem) data.get(adapterPosition)).getProduct();
        }

        @Override // com.zalnotra.msg.module.selectproducts.base.ProductViewHolder
        public final boolean canSelect() {
            // The flag is read on every call, so changing selectionEnabled also affects rows
            // already on screen.
            return WishlistProductAdapter.this.selectionEnabled;
        }

        @Override // com.zalnotra.msg.module.selectproducts.base.ProductViewHolder
        public final void notifySelectionChanged() {
            // Selection is flipped on the data item at this position, not on the holder itself.
            List data = WishlistProductAdapter.this.getData();
            int adapterPosition = getAdapterPosition();
            ((BaseMsgProductsRecyclerViewAdapter.SelectableItem) data.get(adapterPosition)).toggle();
        }
    }

    @Override // com.zalnotra.msg.module.selectproducts.base.BaseMsgProductsRecyclerViewAdapter, androidx.recyclerview.widget.RecyclerView.Adapter
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // inflates the single product item layout into the parent without attaching it
        View view = d_2.b(viewGroup, R.layout.msg_products_item_single, viewGroup, false);
        return new WishlistProductViewHolder(view);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        WishlistProductViewHolder wishlistProductViewHolder = (WishlistProductViewHolder) viewHolder;
        // Position -1 is RecyclerView's NO_POSITION; binding is skipped for it instead of indexing
        // the list with -1.
        if (i != -1) {
            wishlistProductViewHolder.bind(wishlistProductViewHolder, (BaseMsgProductsRecyclerViewAdapter.SelectableItem) getData().get(i));
        }
    }
}
