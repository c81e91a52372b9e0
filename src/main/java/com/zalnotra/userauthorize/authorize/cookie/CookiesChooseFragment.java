/*
 * Fragment for cookie consent choices. It inflates its layout once and lists the items in a
 * RecyclerView backed by CommonAdapter. It forwards button and error-area clicks to a
 * CookiesChoosePresenterImpl built with this fragment. Its CookiesView callbacks show and hide a
 * loading dialog, switch between the list and an error panel, bind list data and close the page.
 * Closing depends on the host: inside EnterActivity it sets the shared EnterViewModel step. Inside
 * CookieChooseActivity it sets the step on every EnterActivity found in the task list, then
 * finishes.
 */
package com.zalnotra.userauthorize.authorize.cookie;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.activities.EnterActivity;
import com.zalnotra.android.base.LazToolbar;
import com.zalnotra.android.component.searchbar.HeaderToolbar;
import com.zalnotra.android.lifecycle.LifecycleManager;
import com.zalnotra.android.uikit.view.LoadingDialog;
import com.zalnotra.android.uiutils.StatusBarHelper;
import com.zalnotra.app_init.enter.EnterViewModel;
import com.zalnotra.core.view.FontButton;
import com.zalnotra.core.view.FontTextView;
import com.zalnotra.userauthorize.AuthorizeTracker;
import com.zalnotra.userauthorize.authorize.AuthorizeCallback;
import com.zalnotra.userauthorize.authorize.AuthorizeInfo;
import com.zalnotra.userauthorize.authorize.adapter.BaseDataItem;
import com.zalnotra.userauthorize.authorize.adapter.BaseViewHolder2;
import com.zalnotra.userauthorize.authorize.adapter.CommonAdapter;
import com.zaldelio.android.R;

import java.util.List;

public class CookiesChooseFragment extends Fragment implements CookiesView, View.OnClickListener, LazToolbar.ToolbarListener {
  public static final String TAG = "CookiesChooseFragment";
  private HeaderToolbar headerToolbar;
  private RecyclerView recycleCookies;
  private View llyButtons;
  private AuthorizeCallback mPresenter;
  private LoadingDialog lazLoadingDialog;
  /**
   * Obtained with the host activity as owner, so setStep here reaches the same EnterViewModel that
   * activity holds.
   */
  private EnterViewModel enterViewModel;

  private FontButton btSavePreference;
  private FontButton btAcceptAllCookie;
  private FontButton btnRejectAllCookie;
  private FontTextView tvError;
  private LinearLayout llyError;
  private View mRoot;

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // The presenter receives this fragment as its view. The activity-scoped model is fetched after
    // it, and closePage needs that model.
    this.mPresenter = new CookiesChoosePresenterImpl(this);
    this.enterViewModel = (new ViewModelProvider(
        this.getActivity(),
        new ViewModelProvider.NewInstanceFactory()
    )).get(EnterViewModel.class);
  }

  @Override
  @SuppressLint({"NonConstantResourceId", "NotifyDataSetChanged"})
  public void onClick(View view) {
    int id = view.getId();
    // Each of the four ids calls a different presenter method: reject calls onSuccess, accept
    // calls onDismiss, save calls onCancel and the error panel calls onFailure. Other ids do
    // nothing.
    if (id == R.id.btnRejectAllCookie) {
      // 清空所有选中
      mPresenter.onSuccess();
    } else if (id == R.id.btAcceptAllCookie) {
      // 全部选中
      mPresenter.onDismiss();
    } else if (id == R.id.btSavePreference) {
      // 选中保存
      mPresenter.onCancel();
    } else if (id == R.id.lly_error) {
      mPresenter.onFailure();
    }
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The root is inflated only the first time and then returned again. Views found in initView
    // stay valid when the fragment's view is recreated.
    if (mRoot == null) {
      mRoot = inflater.inflate(R.layout.user_authorize_fragment_cookies_choose, container, false);
    }
    return mRoot;
  }

  @Override
  public void initView() {
    // mRoot must already be inflated by onCreateView, since every lookup below goes through it.
    headerToolbar = mRoot.findViewById(R.id.headerToolbar);
    headerToolbar.bindToolbar(this, 0);
    headerToolbar.setTitle(getResources().getString(R.string.title_authorize_cookies));
    headerToolbar.removeSearchBox();
    headerToolbar.setBackgroundColor(getResources().getColor(R.color.transparent));

    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) headerToolbar.getLayoutParams();
    // The top margin equals the status bar height, so the toolbar sits below the status bar.
    lp.setMargins(0, StatusBarHelper.getStatusBarHeight(getActivity()), 0, 0);
    headerToolbar.setLayoutParams(lp);
    headerToolbar.setDivideLineVisibility(0);


    this.llyButtons = mRoot.findViewById(R.id.lly_buttons);
    this.tvError = mRoot.findViewById(R.id.tv_error);
    this.llyError = mRoot.findViewById(R.id.lly_error);
    this.recycleCookies = mRoot.findViewById(R.id.recycle_cookies);
    this.btSavePreference = mRoot.findViewById(R.id.btSavePreference);
    this.btAcceptAllCookie = mRoot.findViewById(R.id.btAcceptAllCookie);
    this.btnRejectAllCookie = mRoot.findViewById(R.id.btnRejectAllCookie);
    this.btSavePreference.setOnClickListener(this);
    this.btAcceptAllCookie.setOnClickListener(this);
    this.btnRejectAllCookie.setOnClickListener(this);
    this.llyError.setOnClickListener(this);

    this.recycleCookies.setLayoutManager(new LinearLayoutManager(null, LinearLayoutManager.VERTICAL, false));
    this.recycleCookies.setAdapter(new CommonAdapter(this.getContext()));
    // The buttons stay hidden until list data arrives in onBindingData.
    this.llyButtons.setVisibility(View.GONE);
  }

  @Override
  public void showLoading() {
    // isAdded guards each UI callback, so a result that arrives after the fragment is detached
    // changes nothing.
    if (this.isAdded()) {
      this.llyError.setVisibility(View.GONE);
      // The dialog is created on first use and reused for later loads.
      if (this.lazLoadingDialog == null) {
        this.lazLoadingDialog = new LoadingDialog(this.getContext());
      }
      this.lazLoadingDialog.show();
    }
  }

  @Override
  public void error(@Nullable String error) {
    if (this.isAdded()) {
      this.llyError.setVisibility(View.VISIBLE);
      this.recycleCookies.setVisibility(View.GONE);
      // The error argument is ignored and a fixed message is shown instead. The list is hidden,
      // and tapping the panel calls the presenter's onFailure.
      tvError.setText(R.string.error_something_went_wrong);
    }
  }

  @Override
  public void hideLoading() {
    if (this.isAdded()) {
      if (this.lazLoadingDialog != null) {
        this.lazLoadingDialog.dismiss();
      }
    }
  }

  @Override
  public void onBindingData(AuthorizeInfo authorizeInfo) {
  }

  @Override
  public void closePage() {
    // Hosts other than these two activities do nothing. For example, an EnterActivity host gets
    // step 6 and stays open.
    if (this.getActivity() instanceof EnterActivity) {
      this.enterViewModel.setStep(6);
    } else if (this.getActivity() instanceof CookieChooseActivity) {
      List<Activity> activities = LifecycleManager.getInstance().getActivityTasks();
      for (int i = 0; i < activities.size(); i++) {
        Activity activity = activities.get(i);
        // Every EnterActivity in the tracked task list gets step 9, not only the first one found,
        // before this activity finishes.
        if (activity instanceof EnterActivity) {
          EnterViewModel enterViewModel = new ViewModelProvider((ViewModelStoreOwner) activity, new ViewModelProvider.NewInstanceFactory()).get(EnterViewModel.class);
          enterViewModel.setStep(9);
        }
      }
      this.getActivity().finish();
    }
  }

  @Override
  public void updateCookieViewCheckState(boolean agree) {
  }

  @Override
  public void openWebPage(String url) {
  }

  @Override
  public void onViewClick(View v) {

  }

  @Override
  public void updateCookieViewCheckState(int updateTag) {
    // Only tag 1 refreshes the list. Every tag, 1 or not, then closes the page.
    if(updateTag == 1) {
      RecyclerView.Adapter adapter = this.recycleCookies.getAdapter();
      if (adapter != null) {
        adapter.notifyDataSetChanged();
      }
    }
    this.closePage();
  }

  @Override
  public void onBindingData(List<BaseDataItem<?, BaseViewHolder2>> recyclerData) {
    if (this.isAdded()) {
      // The buttons are shown even when recyclerData is null. The list is made visible and
      // replaced only for non-null data, and the cast relies on the CommonAdapter set in initView.
      this.llyButtons.setVisibility(View.VISIBLE);
      if (recyclerData != null) {
        this.recycleCookies.setVisibility(View.VISIBLE);
        ((CommonAdapter) this.recycleCookies.getAdapter()).setDataItems(recyclerData);
      }
    }
  }

  @Override
  public void onNavigationClick(View view) {
    try {
      // The back click is tracked before navigating.
      AuthorizeTracker.trackCookiesChoose(
          "/buyer_user_authorize.cookies_choose.back_button_click",
          "back_button", null, null
      );
      // Inside EnterActivity the fragment's back stack entry is popped. Any other host is
      // finished. A null activity after detach throws, and the catch below swallows it.
      if (getActivity() instanceof EnterActivity) {
        getActivity().getSupportFragmentManager().popBackStack();
      } else {
        getActivity().finish();
      }
    } catch (Exception e) {
    }
  }

  @Override
  public boolean onMenuItemClick(MenuItem item) {
    // No menu items are handled; returning false leaves the click unconsumed.
    return false;
  }

}
