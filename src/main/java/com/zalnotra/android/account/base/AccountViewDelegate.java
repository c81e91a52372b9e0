/*
 * Abstract base for the account-page view logic that a fragment hands off to. It keeps the
 * activity as its context and the fragment cast to the Host type. It declares the layout and
 * lifecycle callbacks that subclasses implement.
 */
package com.zalnotra.android.account.base;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

public abstract class AccountViewDelegate<Host> {

    protected Context context;
    protected Host host;

    public AccountViewDelegate(@NonNull FragmentActivity context, @NonNull Object fragment) {
        this.context = context;
        // Unchecked cast: because of erasure, a fragment of the wrong type is not caught here but
        // fails with ClassCastException where host is later used as Host.
        this.host = (Host) fragment;
    }

    public abstract int getLayoutResId();
    public abstract void onCreate2();
    public abstract void onViewCreated(@NonNull View view);
    public abstract void onDestroy();
    public abstract void onVisibilityChanged(boolean visible);
    public abstract void onActivityResult(int requestCode, int resultCode, @Nullable Intent data);
    public abstract void onResume();
    public abstract void onPause();
}
