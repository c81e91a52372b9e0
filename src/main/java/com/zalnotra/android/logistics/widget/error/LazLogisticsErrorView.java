/*
 * Inflates an error layout into this FrameLayout and fills it through showError. showError sets
 * the message and picks the title by code. For "TRACKING_NOT_FOUND" it hides the navigation
 * button; for any other code it shows the button with the given text and click listener. Tapping
 * the icon three times in quick succession shows the code string in a toast, counted by a new
 * RepeatClickToastListener on each call.
 */
package com.zalnotra.android.logistics.widget.error;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalnotra.android.logistics.widget.toast.BlackToastFactory;
import com.zalnotra.android.utils.ViewUtils2;
import com.zaldelio.android.R;

/**
 * UI component that displays an error state.
 * It consists of:
 * Top Icon
 * Title
 * Message text
 * Navigation button
 */
public class LazLogisticsErrorView extends FrameLayout {
    private View rootView;
    private ImageView iconView;
    private TextView titleView;
    private TextView messageView;
    private TextView navigationView;


    public LazLogisticsErrorView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Because the layout is attached to this view as its parent, the returned root is this
        // FrameLayout itself, and the lookups below search the inflated children.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.laz_view_order_common_error, this, true);
        iconView = rootView.findViewById(R.id.iv_logistics_common_error_img);
        titleView = rootView.findViewById(R.id.tv_logistics_common_error_title);
        messageView = rootView.findViewById(R.id.tv_logistics_common_error_msg);
        navigationView = rootView.findViewById(R.id.tv_logistics_common_error_navigation);

        ViewUtils2.setNoRippleForeground(navigationView, true);

    }

    /**
     * Shows the error for the given code.
     * @param code  Exception code, toasted after repeated taps on the icon
     * @param message  Error message
     * @param buttonText  Button text displayed
     * @param click Button click event
     */
    public final void showError(String code, String message, String buttonText, View.OnClickListener click) {
        messageView.setText(message);

        // Each call installs a new listener, so the tap count starts over whenever the error is
        // shown again.
        iconView.setOnClickListener(new RepeatClickToastListener(code));
        String resTitle = getContext().getString(R.string.airse_error_n_tips);
        if("TRACKING_NOT_FOUND".equals(code)){
            // no tracking info: hide the navigation button
            navigationView.setVisibility(GONE);
            // Replaces the default title only for this code; every other code keeps the generic
            // tip text.
            resTitle = getContext().getString(R.string.laz_logistics_common_error_empty_delivery);
        }else{
            navigationView.setVisibility(VISIBLE);
            navigationView.setText(buttonText);
            navigationView.setOnClickListener(new DelegatingClickListener(click));
        }

        titleView.setText(resTitle);
    }

    final class RepeatClickToastListener implements View.OnClickListener {
        private int clickCount;
        private long lastClickTime;
        private String message;

        public RepeatClickToastListener(String message) {
            this.clickCount = 0;
            this.lastClickTime = System.currentTimeMillis();
            this.message = message;
        }

        @Override
        public void onClick(View v) {
            // Taps more than 600 ms apart restart the count; a gap of exactly 600 ms still
            // continues it.
            if (System.currentTimeMillis() - this.lastClickTime > 600) {
                this.clickCount = 0;
            }
            this.clickCount++;
            this.lastClickTime = System.currentTimeMillis();

            if (this.clickCount >= 3) {
                // Set to -1 rather than 0, so after a toast an unbroken burst needs four taps to
                // toast again: -1 goes to 0, 1, 2, then 3. A pause of more than 600 ms brings it
                // back to three taps.
                this.clickCount = -1;

                Toast toast = BlackToastFactory.create(LazLogisticsErrorView.this.getContext(), this.message);
                toast.setDuration(Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        }
    }
}
