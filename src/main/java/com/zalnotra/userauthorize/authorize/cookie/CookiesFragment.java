/*
 * Full-page cookie consent step in a flow driven by the activity-scoped EnterViewModel.
 * onViewCreated creates an AuthorizeCookiesPresenterImpl, whose constructor calls initView and
 * starts the load, and then fetches the view model. Button clicks go to the presenter's callback
 * methods, and the presenter drives loading, error and list binding back on this fragment.
 * Finishing sets step 6; choosing to select items sets step 5.
 */
package com.zalnotra.userauthorize.authorize.cookie;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.android.base.LazToolbar;
import com.zalnotra.android.threadpool.TaskExecutor;
import com.zalnotra.android.uikit.view.LoadingDialog;
import com.zalnotra.android.uiutils.StatusBarHelper;
import com.zalnotra.app_init.enter.EnterViewModel;
import com.zalnotra.core.view.FontButton;
import com.zalnotra.core.view.FontTextView;
import com.zalnotra.userauthorize.AuthorizeTracker;
import com.zalnotra.userauthorize.authorize.AuthorizeCallback;
import com.zalnotra.userauthorize.authorize.AuthorizeInfo;
import com.zalnotra.userauthorize.authorize.AuthorizeView;
import com.zalnotra.userauthorize.authorize.adapter.BaseDataItem;
import com.zalnotra.userauthorize.authorize.adapter.BaseViewHolder2;
import com.zalnotra.userauthorize.authorize.adapter.CommonAdapter;
import com.zaldelio.android.R;

import java.util.List;

public class CookiesFragment extends Fragment implements AuthorizeView, View.OnClickListener, LazToolbar.ToolbarListener {
  public static final String TAG = "CookiesFragment";

  private View llyButtons;
  private FontButton btAcceptAll;
  private FontButton btAcceptSelection;
  private FontButton btReject;
  private AuthorizeCallback mPresenter;
  private LoadingDialog lazLoadingDialog;

  private RecyclerView recycleCookies;

  private ImageView ivStep;
  private EnterViewModel enterViewModel;
  private FontTextView tvError;
  private LinearLayout llyError;
  private  View mRoot;
  /**
   * Runs from the presenter constructor, so mRoot must already be inflated by onCreateView. The
   * buttons stay hidden until list data is bound, and the adapter set here is the one
   * onBindingData casts to CommonAdapter.
   */
  @Override public void initView() {
    llyButtons = mRoot.findViewById(R.id.lly_buttons);
    btAcceptAll = (FontButton) mRoot.findViewById(R.id.bt_accept_all);
    tvError = (FontTextView) mRoot.findViewById(R.id.tv_error);
    llyError = (LinearLayout) mRoot.findViewById(R.id.lly_error);
    btAcceptSelection = (FontButton) mRoot.findViewById(R.id.bt_accept_selection);
    btReject = (FontButton) mRoot.findViewById(R.id.bt_reject);
    recycleCookies = (RecyclerView) mRoot.findViewById(R.id.recycle_cookies);
    ivStep = (ImageView) mRoot.findViewById(R.id.iv_step);
    ivStep.setImageDrawable(getResources().getDrawable(R.drawable.icon_startup_step_3));
    btReject.setOnClickListener(this);
    btAcceptAll.setOnClickListener(this);
    btAcceptSelection.setOnClickListener(this);
    llyError.setOnClickListener(this);

    recycleCookies.setLayoutManager(new LinearLayoutManager(getContext()));
    recycleCookies.setAdapter(new CommonAdapter(getContext()));

    llyButtons.setVisibility(View.GONE);
  }

  /**
   * Accept all calls onDismiss and reject calls onSuccess, matching the presenter's handlers. A
   * tap on the error area retries through onFailure. Select only tracks the click and sets step 5,
   * with no presenter call.
   */
  @SuppressLint("NonConstantResourceId") @Override public void onClick(View view) {
    int i = view.getId();
    if (i == R.id.bt_accept_all) {
      mPresenter.onDismiss();
    } else if (i == R.id.bt_accept_selection) {
      AuthorizeTracker.trackCookiesShow("/buyer_user_authorize.cookies_show.select_click", "select_button", null, null);
      enterViewModel.setStep(5);
    } else if (i == R.id.bt_reject) {
      mPresenter.onSuccess();
    } else if (i == R.id.lly_error) {
      mPresenter.onFailure();
    }
  }

  /**
   * Called by the presenter at the end of finishAuthorize; it sets step 6 on the shared view
   * model.
   */
  @Override public void closePage() {
    enterViewModel.setStep(6);
  }

  /**
   * msg is ignored and a generic string is shown. The list is hidden, leaving the error row, which
   * retries on tap.
   */
  @Override public void error(String msg) {
    llyError.setVisibility(View.VISIBLE);
    recycleCookies.setVisibility(View.GONE);
    tvError.setText(R.string.error_something_went_wrong);
  }

  @Override public void hideLoading() {
    // Dismissed 200 ms later on the UI thread. Nothing happens if the dialog was never created.
    TaskExecutor.postUiDelayed(200, () -> {
      if (lazLoadingDialog != null) lazLoadingDialog.dismiss();
    });
  }

  /**
   * This view binds the item list, so the AuthorizeInfo form is left empty.
   */
  @Override public void onBindingData(AuthorizeInfo info) {
  }

  /**
   * The buttons become visible even when list is null. The list is shown and filled only when data
   * is present.
   */
  @Override public void onBindingData(List<BaseDataItem<? , BaseViewHolder2>> list) {
    llyButtons.setVisibility(View.VISIBLE);
    if (list != null) {
      recycleCookies.setVisibility(View.VISIBLE);
      ((CommonAdapter) recycleCookies.getAdapter()).setDataItems(list);
    }
  }

  /**
   * Inflates once and returns the same root on later calls, so the views found in initView belong
   * to it.
   */
  @Nullable @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    if(mRoot == null){
      mRoot = inflater.inflate(R.layout.user_authorize_fragment_cookies, container, false);
    }
    return mRoot;
  }

  @Override public boolean onMenuItemClick(MenuItem menuItem) {
    return false;
  }

  /**
   * Toolbar navigation counts as reject all.
   */
  @Override public void onNavigationClick(View view) {
    mPresenter.onSuccess();
  }

  @Override public void onViewClick(View view) {
  }

  /**
   * The presenter is created first, so its initView and load start before enterViewModel is set.
   * The view model is read only in closePage and in the select click.
   */
  @Override public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    mPresenter = new AuthorizeCookiesPresenterImpl(this);
    enterViewModel = new ViewModelProvider(getActivity(), new ViewModelProvider.NewInstanceFactory()).get(EnterViewModel.class);
    Activity activity = getActivity();
    if (activity != null) {
      activity.getWindow().setBackgroundDrawableResource(R.drawable.bg_white);
      StatusBarHelper.setLightStatusBar(activity);
    }
  }

  @Override public void openWebPage(String url) {
  }

  /**
   * Hides any earlier error, then creates the dialog on first use and reuses it after that.
   */
  @Override public void showLoading() {
    llyError.setVisibility(View.GONE);
    if(lazLoadingDialog == null)lazLoadingDialog = new LoadingDialog(getContext());
    lazLoadingDialog.show();
  }
}
