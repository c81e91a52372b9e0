/*
 * Two-tab switch between SMS login (type 0) and password login (type 1). Only the selected tab has
 * its text enabled and its indicator shown. Tapping the other tab's container switches tabs and
 * notifies LoginTypeListener. After inflation the layout shows the password tab.
 */
package com.alvavia.android.login.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalnotra.core.view.FontTextView;
import com.zaldelio.android.R;

public class LoginTypeLayout extends LinearLayout implements View.OnClickListener {
    private LinearLayout smsLayout;
    private LinearLayout passwordLayout;
    private FontTextView smsTextView;
    private FontTextView passwordTextView;
    private View smsIndicator;
    private View passwordIndicator;
    private LoginTypeListener loginTypeListener;
    // 0: SMS login, 1: password login
    private int currentType = 0;

    public LoginTypeLayout(
            @NonNull Context context,
            @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Any other value disables both texts and hides both indicators. This needs onFinishInflate to
     * have run, because the child views are null before it.
     */
    public final void setLoginType(int loginType) {
        smsTextView.setEnabled(loginType == 0);
        smsIndicator.setVisibility(loginType == 0 ? VISIBLE : INVISIBLE);
        passwordTextView.setEnabled(loginType == 1);
        passwordIndicator.setVisibility(loginType == 1 ? VISIBLE : INVISIBLE);
        currentType = loginType;
    }

    /**
     * Selects a tab from code (for example the last login type); the listener is not told.
     */
    public final void selectLoginType(int loginType) {
        setLoginType(loginType);
    }

    /**
     * Tapping the tab that is already selected does nothing, so the listener hears only real
     * changes.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_sms) {
            if (currentType != 0) {
                setLoginType(0);
                if (loginTypeListener != null) {
                    loginTypeListener.onLoginTypeChanged(0);
                }
            }
        } else if (id == R.id.ll_password) {
            if (currentType != 1) {
                setLoginType(1);
                if (loginTypeListener != null) {
                    loginTypeListener.onLoginTypeChanged(1);
                }
            }
        }
    }

    @Override
    protected final void onFinishInflate() {
        super.onFinishInflate();
        smsLayout = findViewById(R.id.ll_sms);
        smsTextView = findViewById(R.id.tv_sms);
        smsIndicator = findViewById(R.id.view_sms);

        passwordLayout = findViewById(R.id.ll_password);
        passwordTextView = findViewById(R.id.tv_password);
        passwordIndicator = findViewById(R.id.view_password);

        smsLayout.setOnClickListener(this);
        passwordLayout.setOnClickListener(this);
        // Overrides the field's initial 0, so a fresh layout shows password login.
        setLoginType(1);
    }

    /**
     * A null listener is allowed; clicks then switch tabs without any notification.
     */
    public void setLoginTypeCallback(LoginTypeListener listener) {
        loginTypeListener = listener;
    }

    public interface LoginTypeListener {
        void onLoginTypeChanged(int loginType);
    }
}
