/*
 * Social login panel with Facebook and Google buttons, inflated into this view from the
 * constructor. Both buttons share one AbsSingleClickListener, which picks the callback method by
 * view id; if no callback is set, taps are ignored. Visibility of the Google button depends on
 * Build.MANUFACTURER, compared without regard to case. The buttons are stacked vertically.
 */
package com.alvavia.android.login.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alvavia.android.login.widget.listener.AbsSingleClickListener;
import com.zaldelio.android.R;

public class OmAuthLoginView extends FrameLayout {
    private OmAuthClickListener authCallback;
    private LinearLayout multiSocialLayout;
    private LinearLayout googleLayout;
    private LinearLayout facebookLayout;

    public OmAuthLoginView(@NonNull Context context,
                           @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
        initView(context);
    }

    /**
     * Can be set after construction, because the click listener reads the field when a tap
     * happens.
     */
    public void setOnAuthLoginCallback(OmAuthClickListener callback) {
        authCallback = callback;
    }

    private void initView(@NonNull Context context) {
        AbsSingleClickListener clickListener = new AbsSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (authCallback == null) {
                    return;
                }

                int id = v.getId();
                if (id == R.id.linearFacebookAuth) {
                    authCallback.onFacebookClick();
                } else if (id == R.id.linearGoogleAuth) {
                    authCallback.onGoogleClick();
                }
            }
        };
        // Inflating into this view makes the children findable here, so the findViewById calls
        // below must come after the inflate.
        LayoutInflater.from(getContext()).inflate(R.layout.arise_om_login_widget_auth_login_view, this);
        multiSocialLayout = findViewById(R.id.ll_multi_social);
        facebookLayout = findViewById(R.id.linearFacebookAuth);
        googleLayout = findViewById(R.id.linearGoogleAuth);
        facebookLayout.setVisibility(VISIBLE);
        googleLayout.setVisibility(VISIBLE);
        // Google login is hidden on Huawei devices
        googleLayout.setVisibility("HUAWEI".equalsIgnoreCase(Build.MANUFACTURER) ? GONE : VISIBLE);
        multiSocialLayout.setOrientation(LinearLayout.VERTICAL);
        facebookLayout.setOnClickListener(clickListener);
        googleLayout.setOnClickListener(clickListener);
    }

    public interface OmAuthClickListener {
        void onGoogleClick();

        void onFacebookClick();
    }
}
