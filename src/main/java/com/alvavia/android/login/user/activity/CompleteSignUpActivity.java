package com.alvavia.android.login.user.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.alvavia.android.login.core.basic.AbsPresenter;
import com.alvavia.android.login.user.fragment.CompleteSignUpFragment;
import com.alvavia.android.login.user.receiver.LoginReceiverActivity;
import com.zaldelio.android.R;

/**
 * The screen where an e-mail sign-up is finished (name, password, newsletter and cookie choices),
 * opened at "login_complete_sign_up" after the e-mail code. The intent's extras (email, token,
 * tokenType, completeSignupScene, edmIsChecked, edmAbTest) go to the fragment as its arguments.
 */
public class CompleteSignUpActivity extends LoginReceiverActivity<AbsPresenter> {

    @Override
    protected void extractData() {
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

    /** On a fresh start the sign-up fragment takes the intent's extras; a recreated screen keeps the restored one. */
    @Override
    public void startProcess() {
        CompleteSignUpFragment fragment = new CompleteSignUpFragment();
        Intent intent = getIntent();
        // The fragment gets a copy of the extras, not the intent's own bundle. A missing intent or
        // missing extras gives empty arguments.
        Bundle arguments = intent == null || intent.getExtras() == null ? new Bundle() : new Bundle(intent.getExtras());
        fragment.setArguments(arguments);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // replace removes whatever fragment the container already holds.
        transaction.replace(R.id.fl_login_container, fragment, null);
        // State loss is allowed, so a commit after the state is saved does not throw. The replace
        // may then be lost when the screen is restored.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public String getPageName() {
        // The tracking page name. getPageSpmB returns the same string.
        return "member_email_create_account";
    }

    @Override
    public String getPageSpmB() {
        return "member_email_create_account";
    }
}
