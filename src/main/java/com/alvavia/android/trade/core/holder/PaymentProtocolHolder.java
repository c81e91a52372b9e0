/*
 * Renders a payment protocol component as one line of text in a DX view holder, with linked parts
 * shown as tappable, colored runs. The layout is inflated in createView, and initView caches its
 * text view. onBindData then builds the text in two passes over the component's protocol segments.
 * The first pass concatenates every segment's text. The second walks the same segments with a
 * running offset and places spans over each segment that has a link URL.
 */
package com.alvavia.android.trade.core.holder;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alvavia.android.trade.core.component.PaymentProtocolComponent;
import com.google.android.gms.common.util.CollectionUtils;
import com.zalnotra.android.trade.kit.core.LazTradeEngine;
import com.zalnotra.android.trade.kit.core.adapter.holder.ViewHolderFactory;
import com.zalnotra.android.trade.kit.core.dinamic.adapter.AbsCommonDxViewHolder;
import com.zalnotra.core.view.FontTextView;
import com.zaldelio.android.R;

import java.util.List;

public final class PaymentProtocolHolder extends AbsCommonDxViewHolder<View, PaymentProtocolComponent> {

    /**
     * Each createViewHolder call returns a new holder registered with
     * PaymentProtocolComponent.class as its component class.
     */
    public static final ViewHolderFactory<View, PaymentProtocolComponent, PaymentProtocolHolder>
        FACTORY = new ViewHolderFactory<View, PaymentProtocolComponent, PaymentProtocolHolder>() {
        @Override
        public PaymentProtocolHolder createViewHolder(@NonNull Context context, LazTradeEngine engine) {
            return new PaymentProtocolHolder(context, engine, PaymentProtocolComponent.class);
        }
    };

    private FontTextView protocolText;

    public PaymentProtocolHolder(@NonNull Context context, LazTradeEngine engine, Class componentClass) {
        super(context, engine, componentClass);
    }

    @Override
    protected View createView(@Nullable ViewGroup parent) {
        return inflater.inflate(R.layout.laz_trade_component_payment_protocol, parent, false);
    }

    @Override
    protected void initView(@NonNull View view) {
        // onBindData dereferences this field, so it relies on initView having run first.
        protocolText = (FontTextView) view.findViewById(R.id.payment_protocol_text);
    }

    @Override
    protected void onBindData(@Nullable PaymentProtocolComponent component) {
        // A null component leaves whatever text the view already shows.
        if (component != null) {
            Context context = this.context;
            TextView textView = this.protocolText;
            List<PaymentProtocolComponent.ProtocolData> protocolDataList = component.getProtocolDataList();
            // An empty or null list clears the text view, so no text from an earlier bind remains.
            if (!CollectionUtils.isEmpty(protocolDataList)) {
                StringBuilder builder = new StringBuilder();
                for (PaymentProtocolComponent.ProtocolData data : protocolDataList) {
                    builder.append(data.text);
                }
                // The spannable wraps the joined text so spans can be placed by character offset.
                SpannableString string = new SpannableString(builder.toString());
                // Offset of the current segment within the joined text
                int start = 0;
                for (PaymentProtocolComponent.ProtocolData data : protocolDataList) {
                    // Empty segments add no characters to the joined text, so skipping them keeps
                    // start aligned.
                    if (TextUtils.isEmpty(data.text)) {
                        continue;
                    }
                    if (!TextUtils.isEmpty(data.linkUrl)) {
                        string.setSpan(new ProtocolClickSpan(data, context), start, data.text.length() + start, 17);
                        string.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.colour_link_info)),
                                start, data.text.length() + start, 17);
                        // LinkMovementMethod is what lets clickable spans in a TextView receive
                        // taps. It is set only when at least one segment carries a link.
                        textView.setMovementMethod(LinkMovementMethod.getInstance());
                    }
                    // The offset advances for linked and unlinked segments alike, so later spans
                    // still line up with their text.
                    start += data.text.length();
                }
                textView.setText(string);
            } else {
                textView.setText(null);
            }
        }
    }
}
