/*
 * Switches the account page header between an expanded and a scrolled look as the list scrolls.
 * Each callback compares the list's vertical scroll offset with the delegate's spacing and sets
 * the delegate's headerScrolled flag, status bar and icon darkness, toolbar background, user name
 * visibility and, for logged-in users, which head image shows.
 */
package com.zalnotra.android.account.delegate;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.android.provider.login.LazAccountProvider;
import com.zaldelio.android.R;

final class AccountScrollListener extends RecyclerView.OnScrollListener {

    final AccountDelegateV3 delegate;

    AccountScrollListener(AccountDelegateV3 delegate) {
        super();
        this.delegate = delegate;
    }

    @Override
    public final void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        try {
            super.onScrolled(recyclerView, dx, dy);
            // With spacing 200, an offset of 150 gives the transparent header using
            // headerDarkMode, while an offset of 250 forces dark icons on a white toolbar and
            // shows the user name.
            if (recyclerView.computeVerticalScrollOffset() <= delegate.spacing) {
                delegate.headerScrolled = false;
                AccountDelegateV3.setStatusBarDark(delegate, delegate.headerDarkMode);
                AccountDelegateV3.setHeaderIconsDark(delegate, delegate.headerDarkMode);
                delegate.toolbar.setBackgroundResource(android.R.color.transparent);
                delegate.userNameText.setVisibility(View.GONE);
                // Logged out, the two head images keep whatever visibility they already had.
                if(LazAccountProvider.getInstance().isLoggedIn()){
                    delegate.slideHeadImage.setVisibility(View.GONE);
                    delegate.headImage.setVisibility(View.VISIBLE);
                }
            } else {
                delegate.headerScrolled = true;
                AccountDelegateV3.setStatusBarDark(delegate, true);
                AccountDelegateV3.setHeaderIconsDark(delegate, true);
                delegate.toolbar.setBackgroundResource(R.color.laz_account_v3_light_white);
                delegate.userNameText.setVisibility(View.VISIBLE);
                if(LazAccountProvider.getInstance().isLoggedIn()){
                    delegate.slideHeadImage.setVisibility(View.VISIBLE);
                    delegate.headImage.setVisibility(View.GONE);
                }
            }
        } catch (Throwable e) {
            // ignore
        }
    }
}
