/*
 * Base RecyclerView adapter that stores products wrapped in SelectableItem, each with its own
 * selected flag. setData replaces the list and appendData extends it, and every new wrapper starts
 * unselected. getSelectedProducts gathers the flagged products, and setData uses it to announce
 * deselection before clearing.
 */
package com.zalnotra.msg.module.selectproducts.base;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.msg.module.selectproducts.event.ProductEvent;
import com.taobao.message.kit.eventbus.EventBusProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class BaseMsgProductsRecyclerViewAdapter<T extends BaseProduct, K extends ProductViewHolder> extends RecyclerView.Adapter<K> {
    protected boolean selectionEnabled = true;
    private ArrayList<SelectableItem> items = new ArrayList<>();

    public void setData(List<T> list) {
        if (items == null) {
            items = new ArrayList<>();
        }

        // Each selected product is posted as unselected before the list is cleared, so listeners
        // following ProductEvent release it together with the old rows.
        final List<T> selectedProducts = getSelectedProducts();
        for (T order : selectedProducts) {
            ProductEvent productEvent = new ProductEvent();
            productEvent.eventName = "product_unselected_event_name";
            productEvent.product = order;
            EventBusProvider.getEventBus().post(productEvent);
        }

        items.clear();
        notifyDataSetChanged();

        for (T next : list) {
            items.add(new SelectableItem(next));
        }
        notifyDataSetChanged();

    }

    @Nullable
    public List<SelectableItem> getData() {
        return items;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public List<T> getSelectedProducts() {
        if (items == null) {
            return Collections.emptyList();
        }

        ArrayList<T> products = new ArrayList<T>();
        for (SelectableItem item : items) {
            if (item.isSelected()) {
                products.add(item.getProduct());
            }
        }
        return products;
    }

    public void setSelectionEnabled(boolean selectionEnabled) {
        this.selectionEnabled = selectionEnabled;
    }

    /**
     * Final, so every subclass appends the same way; the new items start unselected and the whole
     * set is redrawn.
     */
    public final void appendData(List<T> list) {
        if (items == null) {
            items = new ArrayList<BaseMsgProductsRecyclerViewAdapter<T, K>.SelectableItem>();
        }
        for (T next : list) {
            items.add(new SelectableItem(next));
        }
        notifyDataSetChanged();
    }

    // select model
    public final class SelectableItem {
        private T product;
        private boolean selected;

        public SelectableItem(BaseProduct product) {
            this.product = (T) product;
        }

        public final T getProduct() {
            return product;
        }

        public final boolean isSelected() {
            return selected;
        }

        /**
         * Flips only this item's flag, which getSelectedProducts and ProductViewHolder.bind read.
         */
        public final void toggle() {
            selected = !selected;
        }
    }
}
