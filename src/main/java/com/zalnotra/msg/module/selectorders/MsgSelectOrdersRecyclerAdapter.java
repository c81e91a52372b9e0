/*
 * Lists order products as checkable rows and reports selection changes to an OrderSelectListener.
 * setData replaces the items list and appendData extends it. Both flatten orders through
 * toMappedProducts into one SelectableItem per product, then report the selection. Rows share one
 * layout, and bind shows the order header only on the first row of each order. At most 9 rows can
 * be checked: onClick refuses a tenth and calls onLimitReached. getSelectedOrders returns the
 * checked products.
 */
package com.zalnotra.msg.module.selectorders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zalnotra.msg.module.selectorders.entity.MessageOrderMappedProduct;
import com.zalnotra.msg.module.selectorders.entity.OrderModel;
import com.zaldelio.android.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MsgSelectOrdersRecyclerAdapter extends RecyclerView.Adapter {

    /**
     * One entry per product row in display order; indexes here are the adapter positions used by
     * bind and onClick.
     */
    private ArrayList<SelectableItem> items = new ArrayList<>();

    private OrderSelectListener listener;

    public MsgSelectOrdersRecyclerAdapter(OrderSelectListener listener) {
         this.listener = listener;
    }

    private int getSelectedCount() {
        if (items == null) {
            return 0;
        }
        int count = 0;
        for (SelectableItem item : items) {
            if (item.isChecked()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Pairs a row's data, a MessageOrderMappedProduct from toMappedProducts, with a checked flag
     * that starts false.
     */
    static final class SelectableItem {

        private Object data;
        private boolean checked;

        SelectableItem(Object data) {
            this.data = data;
        }

        final boolean isChecked() {
            return checked;
        }

        final void toggle() {
            checked = !checked;
        }
    }

    /**
     * Flattens orders into product rows and skips orders with a null product list. An order with
     * two products yields two rows sharing its order id, each with singleProduct false. A
     * one-product order yields one row with singleProduct true. A null input gives an empty list.
     */
    private static List toMappedProducts(List<OrderModel.OrderItem> orderItems) {
        if (orderItems == null) {
            return Collections.emptyList();
        }
        ArrayList data = new ArrayList<>();
        for (OrderModel.OrderItem item : orderItems) {
            List<OrderModel.OrderProductItem> productItems = item.getItemList();
            if (productItems == null) {
                continue;
            }
            for (OrderModel.OrderProductItem productItem : productItems) {
                boolean singleProduct = productItems.size() < 2;
                data.add(new MessageOrderMappedProduct(item.getOrderId(), item.getOrderTitle(), singleProduct, productItem));
            }
        }
        return data;
    }

    final class OrderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        final CheckBox checkBox;
        final TUrlImageView image;
        final TextView dateText;
        final TextView orderIdText;
        final TextView descText;
        final ViewGroup orderIdContainer;
        final View decorator;
        final View blockView;

        @Override
        public void onClick(View v) {
            // A click on a row that has no adapter position, such as one being removed, is
            // ignored.
            int adapterPosition = getAdapterPosition();
            if (adapterPosition == RecyclerView.NO_POSITION) {
                return;
            }
            // With 9 rows checked, checking another row is refused, but unchecking a checked row
            // still goes through.
            if (getSelectedCount() == 9 && !checkBox.isChecked()) {
                listener.onLimitReached();
                return;
            }
            // The checkbox and the stored flag are toggled together, so the view matches the item
            // without a rebind.
            checkBox.toggle();
            SelectableItem item = items.get(adapterPosition);
            item.toggle();
            notifySelectionChanged();
        }

        void bind(SelectableItem item) {
            checkBox.setChecked(item.isChecked());
            // The checkbox state is applied before this check, so it is set even when the rest of
            // the binding is skipped.
            int adapterPosition = getAdapterPosition();
            if (adapterPosition == RecyclerView.NO_POSITION) {
                return;
            }
            MessageOrderMappedProduct product = (MessageOrderMappedProduct) items.get(adapterPosition).data;
            if (product == null) {
                return;
            }
            if (product.isSingleProduct()) {
                orderIdText.setText(product.getOrderTitle());
                orderIdContainer.setVisibility(View.VISIBLE);
                decorator.setVisibility(View.VISIBLE);
                descText.setText(product.getTitle());
            } else {
                descText.setText(product.getTitle());
                // Show the order header only on the first product of an order
                boolean showHeader = true;
                // Example: rows with order ids A, A, B show the header at rows 0 and 2 and hide it
                // at row 1. Ids are compared ignoring case, and a null current id always shows the
                // header.
                if (adapterPosition > 0) {
                    MessageOrderMappedProduct current = (MessageOrderMappedProduct) items.get(adapterPosition).data;
                    MessageOrderMappedProduct previous = (MessageOrderMappedProduct) items.get(adapterPosition - 1).data;
                    String orderId = current.getOrderId();
                    if (orderId != null && previous != null && orderId.equalsIgnoreCase(previous.getOrderId())) {
                        showHeader = false;
                    }
                }
                if (showHeader) {
                    orderIdText.setText(product.getOrderTitle());
                    orderIdContainer.setVisibility(View.VISIBLE);
                    decorator.setVisibility(View.VISIBLE);
                } else {
                    orderIdContainer.setVisibility(View.GONE);
                    decorator.setVisibility(View.GONE);
                }
            }
            // blockView is visible when isSellerMatch is false and hidden otherwise.
            if (product.isSellerMatch()) {
                blockView.setVisibility(View.GONE);
            } else {
                blockView.setVisibility(View.VISIBLE);
            }
            image.setImageUrl(product.getPic());
            dateText.setText(product.getPlacedDate());
        }

        public OrderViewHolder(View itemView) {
            super(itemView);
            View itemClickableView = itemView.findViewById(R.id.msg_orders_item_selectable);
            blockView = itemView.findViewById(R.id.msg_orders_item_block);
            checkBox = itemView.findViewById(R.id.msg_orders_select);
            itemClickableView.setOnClickListener(this);
            image = itemView.findViewById(R.id.msg_orders_item_image);
            dateText = itemView.findViewById(R.id.msg_orders_item_orderdate);
            orderIdText = itemView.findViewById(R.id.msg_orders_item_orderid_header);
            descText = itemView.findViewById(R.id.msg_orders_item_proddesc);
            orderIdContainer = itemView.findViewById(R.id.orderid_container);
            decorator = itemView.findViewById(R.id.item_decorator);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.msg_orders_item_order_single,
                parent,
                false);
        return new OrderViewHolder(itemView);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        OrderViewHolder productHolder = (OrderViewHolder)holder;
        // An unplaced position is skipped so items.get never receives -1.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        SelectableItem item = items.get(position);
        productHolder.bind(item);
    }

    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    /**
     * Every row uses the same view type and the msg_orders_item_order_single layout.
     */
    @Override
    public final int getItemViewType(int position) {
        return 1;
    }

    /**
     * Results follow the items list order, not the order in which rows were checked.
     */
    public List<MessageOrderMappedProduct> getSelectedOrders() {
        ArrayList<MessageOrderMappedProduct> list = new ArrayList<>();
        for (SelectableItem item : items) {
            if (item.isChecked()) {
                list.add((MessageOrderMappedProduct) item.data);
            }
        }
        return list;
    }

    /**
     * Earlier rows and their checked flags are discarded, so the reported selection drops to 0.
     */
    public void setData(List<OrderModel.OrderItem> data) {
        if (items == null) {
            items = new ArrayList<>();
        }
        items.clear();
        List dataList = toMappedProducts(data);
        for (Object obj : dataList) {
            items.add(new SelectableItem(obj));
        }
        notifyDataSetChanged();
        notifySelectionChanged();
    }

    /**
     * maxAllowed is 9, or the row count when fewer rows exist; with 4 rows and 2 checked the
     * listener gets (2, 4).
     */
    private void notifySelectionChanged() {
        if (listener != null){
            listener.onSelectionChanged(getSelectedCount(), Math.min(9, getItemCount()));
        }
    }

    /**
     * Existing rows and their checked flags are kept, and the new products are added after them.
     */
    public final void appendData(List<OrderModel.OrderItem> data) {
        if (items == null) {
            items = new ArrayList<>();
        }
        List dataList = toMappedProducts(data);
        for (Object obj : dataList) {
            items.add(new SelectableItem(obj));
        }
        notifyDataSetChanged();
        notifySelectionChanged();
    }
}
