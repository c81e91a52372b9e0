/*
 * Holds one presenter, set by GenericAdapter at creation, and the item it last bound. Binding
 * wires the item's events to that presenter and then initializes the presenter with the item.
 */
package com.zalnotra.android.malacca.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.android.malacca.IComponent;
import com.zalnotra.android.malacca.IItem;
import com.zalnotra.android.malacca.mvp.AbsPresenter;

public class GenericViewHolder extends RecyclerView.ViewHolder {
    private IItem item;
    private AbsPresenter presenter;

    public final void bind(IItem data) {
        // Placeholder holders have no presenter, so binding them does nothing.
        if (presenter != null && data != null) {
            data.setEventReceiver(this.presenter);
            // Components also get the presenter's view as their container when that view is a
            // ViewGroup.
            if (data instanceof IComponent && this.presenter.getView() instanceof ViewGroup) {
                ((IComponent) data).setContainerView(((ViewGroup) this.presenter.getView()));
            }
            this.item = data;
            this.presenter.init(data);
        }
    }

    public AbsPresenter getPresenter() {
        return presenter;
    }

    public void setPresenter(AbsPresenter presenter) {
        this.presenter = presenter;
    }

    public GenericViewHolder(View itemView) {
        super(itemView);
    }
}
