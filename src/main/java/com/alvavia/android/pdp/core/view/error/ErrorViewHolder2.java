/*
 * Holds the error row of the item-not-found list. initViews must run once after construction to
 * look up the title, message, retry button and feedback views, and bindData then fills them from
 * an ItemNotFoundErrorInfo. The retry button gets the caller's listener, while the feedback link
 * opens a feedback page with a fixed error context.
 */
package com.alvavia.android.pdp.core.view.error;

import android.taobao.windvane.jsbridge.k_2;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.android.component.utils.TrackingUtils;
import com.zalnotra.android.design.button.LazButton;
import com.zalnotra.nav.Dragon;
import com.zaldelio.android.R;

import java.util.HashMap;

public final class ErrorViewHolder2 extends RecyclerView.ViewHolder {

    private LazButton retryButton;
    private TextView feedbackView;
    private TextView titleView;
    private TextView messageView;

    public ErrorViewHolder2(@NonNull View itemView) {
        super(itemView);
    }

    /**
     * Needs initViews to have run first, because the view fields stay null until then; a null
     * errorInfo returns early and leaves the previously bound text and listeners in place.
     */
    public final void bindData(ItemNotFoundErrorInfo errorInfo) {
        if (errorInfo == null) {
            return;
        }
        titleView.setText(errorInfo.title);
        messageView.setText(errorInfo.message);
        retryButton.setText(errorInfo.buttonText);
        retryButton.setOnClickListener(errorInfo.buttonClickListener);
        feedbackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeated taps that arrive in quick succession are dropped, so only one feedback
                // page opens.
                if (TrackingUtils.isRapidClick()) {
                    return;
                }
                HashMap map = k_2.c("errorCode", "ItemNotFound", "errorMsg", "Item Not Found");
                // The whole map, including this domain entry, is flattened with toString into the
                // single feedbackContext query parameter below.
                map.put("domain", "pdp");
                Dragon dragon = Dragon.navigation(itemView.getContext(), "mall://native.m.mall.example/feedback");
                dragon.appendQueryParameter("feedbackContext", map.toString());
                Dragon extraDragon = (Dragon) dragon.thenExtra();
                // The feedback entry travels as a navigation extra, not in the URL, and start
                // launches the navigation with both.
                extraDragon.putString("feedbackEntry", "unify error page");
                extraDragon.start();
            }
        });
    }

    public final void initViews() {
        ImageView iconView = itemView.findViewById(R.id.icon_view);
        titleView = itemView.findViewById(R.id.title_view);
        messageView = itemView.findViewById(R.id.message_view);
        retryButton = itemView.findViewById(R.id.retry_view);
        feedbackView = itemView.findViewById(R.id.feedback_view);
    }
}
