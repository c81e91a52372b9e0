/*
 * Recycler adapter for the cart tab whose rows are SelectableItem entries taken from getData.
 * onCreateViewHolder wraps the view returned for msg_products_item_single in a
 * CartProductViewHolder, and onBindViewHolder looks up the item at the position and hands it to
 * the base bind. The inner holder reads its product and toggles its selection by looking up the
 * item at its current adapter position. It allows selection only while the adapter's
 * selectionEnabled flag is set.
 */
package com.zalnotra.msg.module.selectproducts.cart.view;

import android.support.v4.media.d_2;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.msg.module.selectproducts.base.BaseMsgProductsRecyclerViewAdapter;
import com.zalnotra.msg.module.selectproducts.base.BaseProduct;
import com.zalnotra.msg.module.selectproducts.base.ProductViewHolder;
import com.zaldelio.android.R;

public final class CartProductsAdapter extends BaseMsgProductsRecyclerViewAdapter {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = d_2.b(parent, R.layout.msg_products_item_single, parent, false);
        return new CartProductViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CartProductViewHolder productViewHolder = (CartProductViewHolder) holder;
        // Binding is skipped for NO_POSITION, which is not a valid index into the list.
        if( position != RecyclerView.NO_POSITION ) {
            SelectableItem item = (SelectableItem) getData().get(position);
            productViewHolder.bind(productViewHolder,item);
        }
    }

    final class CartProductViewHolder extends ProductViewHolder {

        public CartProductViewHolder(View view) {
            super(view);
        }

        @Override
        public final void bind(ProductViewHolder holder, SelectableItem item) {
            super.bind(holder, item);
        }

        @Override
        public final BaseProduct getProduct() {
            SelectableItem item = (SelectableItem) CartProductsAdapter.this.getData().get(getAdapterPosition());
            return item.getProduct();
        }

        @Override
        public final boolean canSelect() {
            return CartProductsAdapter.this.selectionEnabled;
        }

        @Override
        public final void notifySelectionChanged() {
            // The item is looked up again by adapter position instead of being kept from bind, so
            // it follows the row's current place in the list.
            SelectableItem item = (SelectableItem) CartProductsAdapter.this.getData().get(getAdapterPosition());
            item.toggle();
        }
    }
}
