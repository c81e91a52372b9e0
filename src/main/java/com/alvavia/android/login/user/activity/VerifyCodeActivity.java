package com.alvavia.android.login.user.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.alvavia.android.login.core.basic.AbsPresenter;
import com.alvavia.android.login.user.fragment.VerifyEmailCodeFragment;
import com.alvavia.android.login.user.fragment.VerifyPhoneCodeFragment;
import com.alvavia.android.login.user.receiver.LoginReceiverActivity;
import com.zaldelio.android.R;

/**
 * The screen where the user types the code sent to a phone ("showPhoneCodeFlag" true) or an
 * e-mail address, for a sign-in or, with "signUpFlag", a sign-up. The intent's extras go to the
 * code fragment as its arguments (mobilePrefix and mobileNumber, or email).
 */
public class VerifyCodeActivity extends LoginReceiverActivity<AbsPresenter> {
    /** The system recreated this screen after killing the process, so its flow was lost. */
    public static boolean sIsRecycled;

    /**
     * Chooses the phone or the e-mail code fragment. It stays false when the intent has no extras.
     */
    private boolean showPhoneCodeFlag;
    private boolean signUpFlag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so anything it calls sees this launch's value. The field is
        // static, so it holds whatever the most recently created instance wrote.
        sIsRecycled = savedInstanceState != null;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void extractData() {
        Intent intent = getIntent();
        Bundle extras = intent == null ? null : intent.getExtras();
        if (extras != null) {
            showPhoneCodeFlag = extras.getBoolean("showPhoneCodeFlag", false);
            // A missing key counts as false, which makes the screen a sign-in.
            signUpFlag = extras.getBoolean("signUpFlag", false);
        }
        // The sign-in page's SMS link (login_verify_phone) sends no flag: its path names the phone code.
        if (intent != null && intent.getData() != null && "/login_verify_phone".equals(intent.getData().getPath())) {
            // This path overrides a false extra, but it never turns the flag off.
            showPhoneCodeFlag = true;
        }
    }

    public boolean isShowPhoneCodeFlag() {
        return showPhoneCodeFlag;
    }

    /**
     * Without extras, or without signUpFlag, the screen is a sign-in.
     */
    public boolean isSignIn() {
        return !signUpFlag;
    }

    @Override
    public AbsPresenter buildPresenter(Bundle savedInstanceState) {
        return null;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.arise_login_activity_login;
    }

    @Override
    public void initViews() {
    }

    /** On a fresh start the code fragment takes the intent's extras; a recreated screen keeps the restored one. */
    @Override
    public void startProcess() {
        // Depends on showPhoneCodeFlag, which is set by extractData.
        Fragment fragment = showPhoneCodeFlag ? new VerifyPhoneCodeFragment() : new VerifyEmailCodeFragment();
        Intent intent = getIntent();
        // The fragment gets a copy of the extras. A missing intent or missing extras gives empty
        // arguments.
        Bundle arguments = intent == null || intent.getExtras() == null ? new Bundle() : new Bundle(intent.getExtras());
        fragment.setArguments(arguments);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fl_login_container, fragment, null);
        // State loss is allowed, so a commit after the state is saved does not throw.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public String getPageName() {
        // The tracking page name. getPageSpmB returns the same string.
        return "member_verify_code";
    }

    @Override
    public String getPageSpmB() {
        return "member_verify_code";
    }
}
