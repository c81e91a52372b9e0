/*
 * Base for every portal row holder. Subclasses fill their views in bind, and PortalAdapter gives
 * item and input holders the shared OnPortalItemListener through setListener.
 */
package com.alvavia.android.payment.payment.portal.viewholder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvavia.android.payment.payment.portal.model.PortalModel;

public abstract class PortalViewHolder extends RecyclerView.ViewHolder {

    public interface OnPortalItemListener {
        void onItemClicked(PortalModel model);
        /**
         * Called with a number that matched the row's validation regex.
         */
        void onInputConfirmed(String nationalNumber);
    }

    /**
     * Null in title and discount holders, which never get setListener.
     */
    OnPortalItemListener listener;

    public PortalViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    public abstract void bind(PortalModel model);

    public final void setListener(OnPortalItemListener listener) {
        this.listener = listener;
    }
}
