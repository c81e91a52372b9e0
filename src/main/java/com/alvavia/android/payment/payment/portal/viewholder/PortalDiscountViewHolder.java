/*
 * Discount row holder that shows the model's logo and one line joining title and fee with a space.
 * The line uses two typefaces from FontHelper2: the one held in regular covers the title, and the
 * one held in bold covers the space and the fee.
 */
package com.alvavia.android.payment.payment.portal.viewholder;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alvavia.android.payment.payment.portal.model.PortalDiscountModel;
import com.alvavia.android.payment.payment.portal.model.PortalModel;
import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zalnotra.android.uiutils.FontHelper2;
import com.zaldelio.android.R;

public final class PortalDiscountViewHolder extends PortalViewHolder {

    private TextView titleView;
    private TUrlImageView logoView;

    public PortalDiscountViewHolder(@NonNull View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.iv_discount_tips_title);
        logoView = itemView.findViewById(R.id.iv_discount_tips_logo);
        TextView feeView = itemView.findViewById(R.id.iv_discount_tips_fee);
    }

    @Override
    public void bind(PortalModel model) {
        // Any other model type leaves the views as they were.
        if (model instanceof PortalDiscountModel) {
            logoView.setImageUrl(((PortalDiscountModel) model).logo);
            Typeface regular = FontHelper2.loadTypeface(itemView.getContext(), 7, null);
            Typeface bold = FontHelper2.loadTypeface(itemView.getContext(), 8, null);
            // Example: title Save and fee 5.00 give Save 5.00; characters 0 to 4 get regular and 4
            // to 9 get bold.
            String text = ((PortalDiscountModel) model).title + " " + ((PortalDiscountModel) model).fee;
            SpannableString spannableString = new SpannableString(text);
            spannableString.setSpan(
                new CustomTypefaceSpan("", regular),
                0,
                ((PortalDiscountModel) model).title.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(
                new CustomTypefaceSpan("", bold),
                ((PortalDiscountModel) model).title.length(),
                text.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            titleView.setText(spannableString);
        }
    }
}
