/*
 * Shows a section heading in the portal list: bind copies a title model's title into the single
 * text view found in the constructor, and leaves any other model type showing its previous text.
 */
package com.alvavia.android.payment.payment.portal.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alvavia.android.payment.payment.portal.model.PortalModel;
import com.alvavia.android.payment.payment.portal.model.PortalTitleModel;
import com.zaldelio.android.R;

public final class PortalTitleViewHolder extends PortalViewHolder {

    TextView titleView;

    public PortalTitleViewHolder(@NonNull View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.arise_payment_portal_title_text_view);
    }

    @Override
    public final void bind(PortalModel portalModel) {
        if (portalModel instanceof PortalTitleModel) {
            titleView.setText(((PortalTitleModel)portalModel).title);
        }
    }
}
