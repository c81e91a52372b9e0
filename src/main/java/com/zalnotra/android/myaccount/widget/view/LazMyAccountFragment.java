/*
 * Main-tab fragment for the account page that hands almost all of its work to an
 * AccountDelegateV3. It supplies only the page name, spm values and loading-view choice itself.
 * The delegate is built lazily from the fragment's activity, and onCreate forces it into being
 * early. Later callbacks forward layout, view creation, results, visibility, tab re-clicks and
 * lifecycle events to that same instance, usually after the superclass call.
 */
package com.zalnotra.android.myaccount.widget.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalnotra.android.account.base.AccountViewDelegate;
import com.zalnotra.android.account.delegate.AccountDelegateV3;
import com.zalnotra.android.maintab.LazMainTabFragment;
import com.zalnotra.android.uiutils.StatusBarHelper;

import java.util.HashMap;

public class LazMyAccountFragment extends LazMainTabFragment {
    private AccountViewDelegate mDelegate;

    /**
     * Builds the delegate on first use with getActivity(), so the first call must come while the
     * fragment is attached. Later calls return the cached instance.
     */
    @NonNull
    private AccountViewDelegate getDelegate() {
        if (mDelegate == null) {
            mDelegate = new AccountDelegateV3(getActivity(), this);
        }
        return mDelegate;
    }

    @Override
    public int getLayoutResId() {
        // The layout comes from the delegate, so this call alone may create it if the layout is
        // asked for before onCreate.
        return getDelegate().getLayoutResId();
    }

    @Override
    public String getPageName() {
        return "member_myaccount";
    }

    @Override
    public String getPageSpmB() {
        return "member_myaccount";
    }

    @Override
    protected boolean isAddLoadingView() {
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The superclass handles the result first, then the delegate gets the same request and
        // result codes.
        getDelegate().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onContentViewCreated(View fragmentView) {
        getDelegate().onViewCreated(fragmentView);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // makes sure the delegate exists
        getDelegate();
        HashMap<String, String> map = new HashMap<>();
        map.put("spm", "a2a4p.member_myaccount");
        // Publishes a fixed spm property for this page through the base class's page properties.
        updatePageProperties(map);
    }

    @Override
    public void onCurrentTabClick() {
        // Tapping the tab that is already selected triggers the delegate's onCreate2 rather than
        // rebuilding the fragment.
        getDelegate().onCreate2();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getDelegate().onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // The flag goes through unchanged, so the delegate receives true when the fragment becomes
        // hidden.
        getDelegate().onVisibilityChanged(hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        getDelegate().onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resets a light status bar on every resume, because another tab may have changed it while
        // this one was away.
        StatusBarHelper.setLightStatusBar(getActivity());
        getDelegate().onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        getDelegate();
    }

    @Override
    public void onStop() {
        super.onStop();
        getDelegate();
    }

    @Override
    public void setNavigationBarVisibility(int visibility) {
    }
}
