/*
 * Base view holder for a selectable product row; the selectable area is the click target. bind
 * shows the SelectableItem's check state together with the title, price and picture from
 * getProduct(). onClick announces each selection change on the event bus, refuses new selections
 * that canSelect rejects, then toggles the check box and calls notifySelectionChanged.
 */
package com.zalnotra.msg.module.selectproducts.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zalnotra.msg.module.selectproducts.event.ProductEvent;
import com.zaldelio.android.R;
import com.taobao.message.kit.eventbus.EventBusProvider;

public abstract class ProductViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private final CheckBox checkBox;
    private final TUrlImageView image;
    private final TextView description;
    private final TextView priceView;
    private final TextView orderIdView;
    private final ViewGroup orderIdContainer;
    private final View decoratorView;

    public ProductViewHolder(View itemView) {
        super(itemView);
        View selectable = itemView.findViewById(R.id.msg_products_item_selectable);
        // Registers this holder as the listener for the selectable area, so taps there reach
        // onClick.
        selectable.setOnClickListener(this);

        checkBox = (CheckBox) itemView.findViewById(R.id.msg_products_select);
        image = (TUrlImageView) itemView.findViewById(R.id.msg_products_item_image);
        description = (TextView) itemView.findViewById(R.id.msg_products_item_description);
        priceView = (TextView) itemView.findViewById(R.id.msg_products_item_price);
        orderIdView = (TextView) itemView.findViewById(R.id.msg_products_item_orderid);
        orderIdContainer = (ViewGroup) itemView.findViewById(R.id.orderid_container);
        decoratorView = itemView.findViewById(R.id.item_decorator);
    }

    /**
     * Writes into the passed holder's views but takes the product from this holder's getProduct().
     * Passing a different holder puts this holder's product into its views.
     */
    public void bind(ProductViewHolder holder, BaseMsgProductsRecyclerViewAdapter.SelectableItem item) {
        final boolean checked = item.isSelected();
        holder.checkBox.setChecked(checked);
        AppLogger.log("BaseMsgProductsViewHolder", "bind: " + getAdapterPosition() + "  c:" + checked);

        BaseProduct product = getProduct();
        holder.description.setText(product.title);
        holder.priceView.setText(product.price);

        holder.image.setImageUrl(product.pic);
    }

    @Override
    public void onClick(View v) {
        // Selecting an unchecked box that canSelect refuses posts products_over_event and leaves
        // the box unchanged. canSelect is never asked when the box is already checked, so
        // deselecting always goes through.
        if (!checkBox.isChecked() && !canSelect()) {

            ProductEvent productEvent = new ProductEvent();
            productEvent.eventName = "products_over_event";
            productEvent.product = getProduct();
            EventBusProvider.getEventBus().post(productEvent);

            return;
        }

        ProductEvent productEvent = new ProductEvent();
        // The name is chosen before the toggle: an unchecked box posts the selected event and a
        // checked box posts the unselected event.
        productEvent.eventName = checkBox.isChecked() ? "product_unselected_event_name" :
                "product_selected_event_name";
        productEvent.product = getProduct();
        EventBusProvider.getEventBus().post(productEvent);

        // Toggling after posting means notifySelectionChanged already sees the new check state.
        checkBox.toggle();
        notifySelectionChanged();
    }

    public final View getDecoratorView() {
        return decoratorView;
    }

    public final TextView getOrderIdView() {
        return orderIdView;
    }

    public final ViewGroup getOrderIdContainer() {
        return orderIdContainer;
    }

    public abstract boolean canSelect();

    public abstract void notifySelectionChanged();

    public abstract BaseProduct getProduct();
}
