/*
 * Shows the accounts a user can sign back into, either by a saved token or by a biometric
 * credential, and passes each choice to its presenter. initData reads the biometric flag from the
 * arguments and asks the presenter to load accounts. The presenter answers through
 * accountRequestSuccess or accountRequestFailed, which switch the screen between a single-account
 * layout, a scrolling list and a retry panel, and store the mode that later clicks follow. Clicks
 * arrive through one shared view listener or through onItemClick from the list adapter. Removal
 * first passes through a confirmation dialog. The loading dialog is shown and hidden through a
 * main-thread handler whose queue is cleared in onDestroyView.
 */
package com.alvavia.android.login.user.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvavia.android.login.core.basic.AbsPageTrackFragment;
import com.alvavia.android.login.tracker.LoginAnalytics;
import com.alvavia.android.login.tracker.UtEventHelper;
import com.alvavia.android.login.user.model.callback.OnItemClickListener;
import com.alvavia.android.login.user.model.entity.AccountBean;
import com.alvavia.android.login.user.presenter.one_click_login.OneClickLoginPresenter;
import com.alvavia.android.login.user.validator.verify.adapter.OneClickLoginAccountAdapter;
import com.alvavia.android.login.user.view.AccountRequestView;
import com.alvavia.android.login.widget.AuthDialogs;
import com.alvavia.android.login.widget.DialogCancelPressListener;
import com.alvavia.android.login.widget.DialogCancelTapListener;
import com.alvavia.android.login.widget.DialogConfirmTapListener;
import com.alvavia.android.login.widget.listener.AbsSingleClickListener;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.design.button.LazButton;
import com.zalnotra.android.design.toast.ToastBuilder;
import com.zalnotra.android.uikit.view.LoadingDialog;
import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zalnotra.core.view.FontTextView;
import com.zaldelio.android.R;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OneClickLoginFragment extends AbsPageTrackFragment<OneClickLoginPresenter> implements AccountRequestView, OnItemClickListener {

    /**
     * Runs posted work on the main looper, whatever thread posts it; showLoading and
     * dismissLoading queue their dialog calls here, and onDestroyView empties the queue.
     */
    private final Handler mHandler;
    private FontTextView btnRemoveAccount;
    private RecyclerView oneClickLoginRV;
    private FontTextView btnLoginWithOtherMethod;
    private LinearLayout noAccountContainer;
    private LinearLayout requestFailedContainer;
    private FontTextView textSingleAccountNickName;
    private FontTextView textSingleAccountEmailOrPhone;
    private FontTextView btnOneClickLogin;
    private OneClickLoginAccountAdapter oneClickLoginAccountAdapter;
    /**
     * The account shown in the single-account layout. It is null in list mode, and the remove and
     * login button handlers return early in that case.
     */
    private AccountBean accountBean;
    /**
     * Set by every accountRequestSuccess call. It picks the page name, the button text and avatar,
     * and whether a login uses the credential id or the token.
     */
    private boolean isBiometricLogin;
    private static final String IS_ENABLE_BIOMETRIC = "IS_ENABLE_BIOMETRIC";
    /**
     * Stays false until initData copies it from the arguments. It is passed to every account load
     * and to account removal.
     */
    private boolean isEnableBiometric;
    private TUrlImageView imageAvatar;

    /**
     * Both mode flags start false, so before the first result the page reports itself as one-click
     * login.
     */
    public OneClickLoginFragment() {
        mHandler = new Handler(Looper.getMainLooper());
        isBiometricLogin = false;
        isEnableBiometric = false;
    }

    /**
     * The flag goes into the arguments Bundle rather than a field, because arguments are restored
     * with the fragment when it is recreated.
     */
    public static OneClickLoginFragment newInstance(boolean isEnableBiometric) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(IS_ENABLE_BIOMETRIC, isEnableBiometric);
        OneClickLoginFragment fragment = new OneClickLoginFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.arise_login_fragment_one_click;
    }

    @Override
    public String getPageName() {
        // This depends on the latest account result. Any tracking before accountRequestSuccess
        // runs reports the one-click name.
        return isBiometricLogin ? "member_biometric_login" : "member_one_click_login";
    }

    @Override
    public String getPageSpmB() {
        return isBiometricLogin ? "member_biometric_login" : "member_one_click_login";
    }

    @Override
    protected void extractData() {
        // Cleared on each data extraction. uploadTrack sets it back to true once an account
        // request has finished, just before calling onVisible.
        obtainedOneClickOrBiometricLoginResult = false;
        updatePageProperties(LoginAnalytics.buildBaseParams());
    }

    @Override
    protected void initData() {
        Bundle data = getArguments();
        // A fragment built with the plain constructor has no arguments, so biometric login is
        // treated as disabled.
        if (data == null) {
            isEnableBiometric = false;
        } else {
            isEnableBiometric = data.getBoolean(IS_ENABLE_BIOMETRIC);
        }
        // The first load passes false as the second argument. The retry from
        // requestFailedContainer calls the same method with true there instead.
        mPresenter.loadBiometricAccounts(false, false, isEnableBiometric);
    }

    @Override
    protected void initContentView() {
        btnRemoveAccount = findViewById(R.id.btnRemoveAccount);
        oneClickLoginRV = findViewById(R.id.oneClickLoginRV);
        btnLoginWithOtherMethod = findViewById(R.id.btnLoginWithOtherMethod);
        noAccountContainer = findViewById(R.id.noAccountContainer);
        requestFailedContainer = findViewById(R.id.requestFailedContainer);
        textSingleAccountNickName = findViewById(R.id.textSingleAccountNickName);
        textSingleAccountEmailOrPhone = findViewById(R.id.textSingleAccountEmailOrPhone);
        btnOneClickLogin = findViewById(R.id.btnOneClickLogin);
        imageAvatar = findViewById(R.id.imageAvatar);
        // All five views share one listener, which branches on the clicked view's id.
        btnRemoveAccount.setOnClickListener(onSingleClickListener);
        btnLoginWithOtherMethod.setOnClickListener(onSingleClickListener);
        noAccountContainer.setOnClickListener(onSingleClickListener);
        requestFailedContainer.setOnClickListener(onSingleClickListener);
        btnOneClickLogin.setOnClickListener(onSingleClickListener);
    }

    @Override
    protected OneClickLoginPresenter newPresenter(Bundle savedInstanceState) {
        return new OneClickLoginPresenter(this, savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is forwarded without checking the request code, so the presenter
        // decides which results belong to it.
        mPresenter.handleFidoResult(requestCode, resultCode, data);
    }

    @Override
    public void accountRequestSuccess(List<AccountBean> accounts, boolean isBiometricLogin) {
        // Stored before uploadTrack so that getPageName and getPageSpmB already report the mode of
        // this result.
        this.isBiometricLogin = isBiometricLogin;
        uploadTrack();
        if (isBiometricLogin) {
            // The extra dialog-exposure event is sent only in biometric mode, tagged with source
            // signIn.
            UTHitBuilders.UTHitBuilder builder = new UTOriginalCustomHitBuilder("member_login",
                    2201,
                    "/member.biometric_login.dialog_exp", "", "",
                    LoginAnalytics.buildBaseParams());
            builder.setProperty("source", "signIn");
            UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
        }
        // Biometric mode never offers the remove button. The branches below only make it visible
        // again outside that mode.
        btnRemoveAccount.setVisibility(isBiometricLogin ? View.GONE : View.VISIBLE);
        btnOneClickLogin.setText(isBiometricLogin ? R.string.arise_bio_login_button_title : R.string.arise_login_label);
        imageAvatar.setImageResource(isBiometricLogin ? R.drawable.arise_birometric_login_avatar : R.drawable.arise_one_click_login_avatar);
        // A new adapter is built for each result, so list items follow the current mode. The
        // previous adapter and its listener are dropped from the RecyclerView.
        oneClickLoginAccountAdapter = new OneClickLoginAccountAdapter(isBiometricLogin);
        oneClickLoginAccountAdapter.setOnItemClickListener(this);
        oneClickLoginRV.setAdapter(oneClickLoginAccountAdapter);
        // Exactly one account gets the single-account layout. Any other count, zero included,
        // takes the list branch.
        if (accounts.size() == 1) {
            requestFailedContainer.setVisibility(View.GONE);
            oneClickLoginRV.setVisibility(View.GONE);
            textSingleAccountEmailOrPhone.setVisibility(View.VISIBLE);
            textSingleAccountNickName.setVisibility(View.VISIBLE);
            if (!isBiometricLogin) {
                btnRemoveAccount.setVisibility(View.VISIBLE);
            }
            btnOneClickLogin.setVisibility(View.VISIBLE);
            accountBean = accounts.get(0);
            if (isBiometricLogin) {
                textSingleAccountNickName.setText(accountBean.getNickName());
                textSingleAccountEmailOrPhone.setText(accountBean.getDisplayName());
            } else {
                textSingleAccountNickName.setText(accountBean.getName());
                // The contact email is preferred, and the phone is shown when the email is null or
                // empty. For example, an empty email with a phone number displays the phone
                // number.
                textSingleAccountEmailOrPhone.setText(TextUtils.isEmpty(accountBean.getContactEmail()) ? accountBean.getPhone() :
                        accountBean.getContactEmail());
            }
        } else {
            requestFailedContainer.setVisibility(View.GONE);
            oneClickLoginRV.setVisibility(View.VISIBLE);
            textSingleAccountEmailOrPhone.setVisibility(View.GONE);
            textSingleAccountNickName.setVisibility(View.GONE);
            if (!isBiometricLogin) {
                btnRemoveAccount.setVisibility(View.GONE);
            }
            btnOneClickLogin.setVisibility(View.GONE);
            // Cleared so the remove and login buttons cannot act on an account from an earlier
            // result.
            accountBean = null;
            oneClickLoginAccountAdapter.setAccounts(accounts);
            ViewGroup.LayoutParams layoutParams = oneClickLoginRV.getLayoutParams();
            // A list of four or more accounts gets the fixed dimen height and scrolls, while three
            // or fewer wrap their content. For example, 3 accounts give WRAP_CONTENT and 5 give
            // the fixed height.
            layoutParams.height = oneClickLoginAccountAdapter.getAccountList().size() >= 4 ?
                    (int) LazGlobal.application.getResources().getDimension(R.dimen.laz_ui_adapt_241dp) : ViewGroup.LayoutParams.WRAP_CONTENT;
            oneClickLoginRV.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void dismissLoading() {
        // Posted to the same main-thread queue as the show in showLoading, so a dismiss requested
        // after a show runs after it.
        mHandler.post(new OneClickLoginRunnable(this, 0));
    }

    @Override
    public void onDestroyView() {
        // Every pending message is dropped first, then the dialog is dismissed directly so the
        // dismiss cannot be dropped along with them.
        mHandler.removeCallbacksAndMessages(null);
        dismissLoadingDialog(this);
        // The adapter exists only after a successful result. Clearing its listener stops it from
        // calling back into this fragment once the view is gone.
        if (oneClickLoginAccountAdapter != null) {
            oneClickLoginAccountAdapter.setOnItemClickListener(null);
        }
        super.onDestroyView();
    }

    @Override
    public void onItemClick(int position, boolean isRemoAccount) {
        // Before the first successful result there is no adapter and so no list to index into.
        if (oneClickLoginAccountAdapter == null) {
            return;
        }
        ArrayList<AccountBean> accountList = oneClickLoginAccountAdapter.getAccountList();
        // Rejects positions outside the current list, so a click that refers to an index the list
        // no longer has is ignored.
        if (accountList == null || accountList.isEmpty() || position < 0 || position >= accountList.size()) {
            return;
        }
        AccountBean accountBean = accountList.get(position);
        if (accountBean == null) {
            return;
        }
        if (isRemoAccount) {
            // true marks a removal started from a list row. The single-account button passes
            // false, and the value is handed on to submitVerification.
            showDeleteAccountWarningDialog(accountBean, true);
            HashMap<String, String> params = new HashMap<>();
            params.put("index", String.valueOf(position));
            LoginAnalytics.trackRemoveAccountDialogExposure(params);
        } else {
            // The mode of the latest result decides the path: biometric login uses the credential
            // id, token login uses the token and tracks the row index.
            if (isBiometricLogin) {
                LoginAnalytics.sendBiometricDialogClick("accept");
                mPresenter.startBiometricLogin(accountBean.getCredentialId());
            } else {
                HashMap<String, String> params = new HashMap<>();
                params.put("index", String.valueOf(position));
                LoginAnalytics.trackLoginClick(params);
                mPresenter.loginWithToken(accountBean.getToken());
            }
        }
    }

    private final AbsSingleClickListener onSingleClickListener = new AbsSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            String spmb;
            switch (v.getId()) {
                case R.id.btnRemoveAccount: {
                    // In list mode accountBean is null, so this button does nothing there.
                    if (context == null || accountBean == null) {
                        return;
                    }
                    showDeleteAccountWarningDialog(accountBean, false);
                    HashMap<String, String> params = new HashMap<>();
                    // The index is always "0" because the single-account layout shows the first
                    // and only account.
                    params.put("index", "0");
                    LoginAnalytics.trackRemoveAccountDialogExposure(params);
                    break;
                }
                case R.id.btnLoginWithOtherMethod: {
                    spmb = isBiometricLogin ? "member_biometric_login" : "member_one_click_login";
                    UtEventHelper.sendClickEvent(spmb, isBiometricLogin ? "/biometric_login.loginWithOtherMethods_clk" :
                                    "/one_click_login.loginWithOtherMethods_clk",
                            UtEventHelper.concatStrings(spmb, "loginWithOtherMethods"),
                            "signIn",
                            LoginAnalytics.buildBaseParams());
                    // The fragment only announces the switch to another login method. Whatever
                    // receives this local broadcast does the rest.
                    LocalBroadcastManager.getInstance(LazGlobal.application).sendBroadcast(new Intent("com.zalnotra.android.login.with.other.method"));
                    break;
                }
                case R.id.noAccountContainer:
                case R.id.requestFailedContainer: {
                    // Both containers share this block. The id separates the jump to sign-up from
                    // the retry.
                    if (v.getId() == R.id.noAccountContainer) {
                        spmb = isBiometricLogin ? "member_biometric_login" : "member_one_click_login";
                        UtEventHelper.sendClickEvent(spmb, isBiometricLogin ? "/biometric_login.switch_signup_clk" :
                                        "/one_click_login.switch_signup_clk",
                                UtEventHelper.concatStrings(spmb, "switchSignupPage"), "signIn",
                                LoginAnalytics.buildBaseParams());
                        LocalBroadcastManager.getInstance(LazGlobal.application).sendBroadcast(new Intent("com.zalnotra.android.jump.register.account.ui"));
                    } else {
                        spmb = isBiometricLogin ? "member_biometric_login" : "member_one_click_login";
                        UtEventHelper.sendClickEvent(spmb, isBiometricLogin ? "/biometric_login.try_again_clk" :
                                        "/one_click_login.try_again_clk",
                                UtEventHelper.concatStrings(spmb, "try_again_request"), "signIn",
                                LoginAnalytics.buildBaseParams());
                        // Reloads accounts with true as the second argument, unlike the first load
                        // in initData.
                        mPresenter.loadBiometricAccounts(false, true, isEnableBiometric);
                    }
                    break;
                }
                case R.id.btnOneClickLogin: {
                    // Only the single-account layout sets accountBean, so in list mode this
                    // returns without logging in.
                    if (accountBean == null) {
                        return;
                    }
                    if (isBiometricLogin) {
                        LoginAnalytics.sendBiometricDialogClick("accept");
                        mPresenter.startBiometricLogin(accountBean.getCredentialId());
                    } else {
                        HashMap<String, String> params = new HashMap<>();
                        params.put("index", "0");
                        LoginAnalytics.trackLoginClick(params);
                        mPresenter.loginWithToken(accountBean.getToken());
                    }
                    break;
                }
                default: {
                    break;
                }
            }
        }
    };

    @Override
    public void showLoading() {
        // Nothing is shown once the activity is gone. The dialog is created on first use and
        // reused after that.
        if (context == null || context.isFinishing() || context.isDestroyed()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context);
        }
        // Checking isShowing inside the posted task means two quick calls still show the dialog
        // only once.
        mHandler.post(() -> {
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        });
    }

    /**
     * Dismisses directly instead of posting, so it still works after onDestroyView has emptied the
     * handler queue. It does nothing if no dialog was created or it is hidden.
     */
    public static void dismissLoadingDialog(OneClickLoginFragment reference) {
        if (reference.loadingDialog != null && reference.loadingDialog.isShowing()) {
            reference.loadingDialog.dismiss();
        }
    }

    @Override
    public void accountRequestFailed() {
        uploadTrack();
        // The retry panel replaces the list, the single-account fields and the login button. The
        // remove button is left alone in biometric mode because success in that mode already hid
        // it.
        requestFailedContainer.setVisibility(View.VISIBLE);
        oneClickLoginRV.setVisibility(View.GONE);
        textSingleAccountEmailOrPhone.setVisibility(View.GONE);
        textSingleAccountNickName.setVisibility(View.GONE);
        if (!isBiometricLogin) {
            btnRemoveAccount.setVisibility(View.GONE);
        }
        btnOneClickLogin.setVisibility(View.GONE);
    }

    @Override
    public void showNewToast(String message) {
        // Null or empty messages produce no toast.
        if (!TextUtils.isEmpty(message)) {
            ToastBuilder toastBuilder = new ToastBuilder();
            toastBuilder.setMessage(message);
            toastBuilder.setIconResource(R.drawable.icon_warning_orange);
            toastBuilder.build(LazGlobal.application).show(null);
        }
    }

    /**
     * Builds a bottom-styled confirmation dialog. The callback tracks a yes or no choice, and only
     * yes asks the presenter to remove the account by user id, passing along where the request
     * came from and the biometric flag.
     */
    private void showDeleteAccountWarningDialog(AccountBean accountBean, boolean clickInOneClickLoginRv) {
        Activity activity = context;
        AuthDialogs.DialogResultCallback dialogCallback = new AuthDialogs.DialogResultCallback() {
            @Override
            public void onAccept() {
                HashMap<String, String> params = new HashMap<>();
                params.put("option", "yes");
                LoginAnalytics.trackRemoveAccountClick(params);
                mPresenter.submitVerification(accountBean.getUserId(), clickInOneClickLoginRv, isEnableBiometric);
            }

            @Override
            public void onCancel() {
                HashMap<String, String> params = new HashMap<>();
                params.put("option", "no");
                LoginAnalytics.trackRemoveAccountClick(params);
            }
        };

        // When the activity is gone or finishing, no dialog is built.
        if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
            View contentView = LayoutInflater.from(activity).inflate(R.layout.arise_one_click_login_remove_account_dialog_layout, null);
            final Dialog dialog = new Dialog(activity, R.style.login_common_dialog_bottom);
            TextView title = (FontTextView) contentView.findViewById(R.id.dialog_title);
            TextView message = (FontTextView) contentView.findViewById(R.id.dialog_message);
            LazButton yesButton = contentView.findViewById(R.id.left_btn);
            LazButton noButton = contentView.findViewById(R.id.right_btn);
            title.setText(LazGlobal.application.getResources().getString(R.string.arise_login_remove_account_title));
            message.setText(LazGlobal.application.getResources().getString(R.string.arise_login_remove_account_message));
            yesButton.setText(LazGlobal.application.getResources().getString(R.string.arise_login_remove_account_yes));
            noButton.setText(LazGlobal.application.getResources().getString(R.string.arise_login_remove_account_no));
            LinearLayout llClose = contentView.findViewById(R.id.ll_close);
            // The close area and the no button get cancel-style listeners and the yes button a
            // confirm listener, each given the dialog and the same callback.
            llClose.setOnClickListener(new DialogCancelTapListener(dialog, dialogCallback));
            yesButton.setOnClickListener(new DialogConfirmTapListener(dialog, dialogCallback));
            noButton.setOnClickListener(new DialogCancelPressListener(dialog, dialogCallback));
            dialog.setContentView(contentView);
            //set dialog width
            ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
            layoutParams.width = LazGlobal.application.getResources().getDimensionPixelOffset(R.dimen.laz_ui_adapt_300dp);
            contentView.setLayoutParams(layoutParams);
            // A tap outside closes the dialog without going through the listeners above, so no yes
            // or no event is tracked for it.
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        }
    }

    /**
     * Both account callbacks call this after the mode is known, so onVisible runs with the final
     * page name.
     */
    private void uploadTrack() {
        obtainedOneClickOrBiometricLoginResult = true;
        onVisible();
    }

}
