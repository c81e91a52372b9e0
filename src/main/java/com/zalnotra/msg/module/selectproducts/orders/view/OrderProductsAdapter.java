/*
 * Shows flattened order products in a list, one row per product, with an order header above the
 * first product of each order. Each row's holder reads its product and selection state from the
 * adapter's data list at its current adapter position. So the data must hold SelectableItem
 * entries whose products are OrderMappedProduct, in the order the model built them.
 */
package com.zalnotra.msg.module.selectproducts.orders.view;

import android.support.v4.media.d_2;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.msg.module.selectproducts.base.BaseMsgProductsRecyclerViewAdapter;
import com.zalnotra.msg.module.selectproducts.base.BaseProduct;
import com.zalnotra.msg.module.selectproducts.base.ProductViewHolder;
import com.zalnotra.msg.module.selectproducts.orders.entity.OrderMappedProduct;
import com.zaldelio.android.R;

public final class OrderProductsAdapter extends BaseMsgProductsRecyclerViewAdapter {

    public OrderProductsAdapter() {
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = d_2.b(parent, R.layout.msg_products_item_order_single, parent, false);
        return new OrderProductViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        OrderProductViewHolder orderProductViewHolder = (OrderProductViewHolder)holder;
        // RecyclerView uses -1 for a position that no longer exists, so nothing is bound in that
        // case.
        if (position != -1) {
            orderProductViewHolder.bind(orderProductViewHolder, (SelectableItem) this.getData().get(position));
        }
    }

    final class OrderProductViewHolder extends ProductViewHolder {

        @Override
        public final void bind(ProductViewHolder viewHolder, SelectableItem item) {
            super.bind(viewHolder, item);
            int curItemPos = this.getAdapterPosition();
            if (curItemPos == -1) {
                return;
            }

            // The order header is shown only on the first product of each order
            boolean showTitle = true;
            // The first row always shows a header, and any other row shows one only when its
            // orderId differs from the row above. For rows with orderIds A, A, B, headers appear
            // at positions 0 and 2. A row past position 0 with a null orderId never shows one.
            if (curItemPos != 0) {
                String curOrderId = ((OrderMappedProduct) ((SelectableItem) OrderProductsAdapter.this.getData().get(curItemPos)).getProduct()).orderId;
                String preOrderId = ((OrderMappedProduct) ((SelectableItem) OrderProductsAdapter.this.getData().get(curItemPos - 1)).getProduct()).orderId;
                showTitle = curOrderId == null ? false : !curOrderId.equals(preOrderId);
            }

            if (showTitle) {
                // The title is read at the same adapter position as curItemPos, so the header text
                // and its visibility refer to the same row.
                viewHolder.getOrderIdView().setText(((OrderMappedProduct) ((SelectableItem) OrderProductsAdapter.this.getData().get(this.getAdapterPosition())).getProduct()).orderTitle);
                viewHolder.getOrderIdContainer().setVisibility(View.VISIBLE);
                viewHolder.getDecoratorView().setVisibility(View.VISIBLE);
            } else {
                viewHolder.getOrderIdContainer().setVisibility(View.GONE);
                viewHolder.getDecoratorView().setVisibility(View.GONE);
            }
        }

        public OrderProductViewHolder(View view) {
            super(view);
        }

        @Override
        public final BaseProduct getProduct() {
            return ((OrderMappedProduct) ((SelectableItem) OrderProductsAdapter.this.getData().get(this.getAdapterPosition())).getProduct());
        }

        @Override
        public final boolean canSelect() {
            // Rows can be toggled only while the adapter's selectionEnabled flag is set.
            return OrderProductsAdapter.this.selectionEnabled;
        }

        /**
         * Flips the selected state kept on the data entry rather than on the holder, so the state
         * stays with the product when this holder is reused for another row.
         */
        @Override
        public final void notifySelectionChanged() {
            ((SelectableItem) OrderProductsAdapter.this.getData().get(this.getAdapterPosition())).toggle();
        }
    }
}
