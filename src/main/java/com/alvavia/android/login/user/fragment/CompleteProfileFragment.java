/*
 * Collects the details that finish an SMS sign-up (full name, password, an optional gender and,
 * when LazOrangeUtils enables it, a birthday) and passes them to SmsSignUpPresenter.
 * initContentView wires the views and asks the presenter for cookie-consent text, which comes back
 * through bindCookieContent. initData reads the phone number, token and default name from the
 * arguments and writes to fivFullName, so it relies on initContentView having run first. The
 * create button calls signUpWithAccountInfo, and the presenter answers through the
 * AccountCreateView methods, where accountCreateSuccess saves the stored cookie list together with
 * the newsletter switch state.
 */
package com.alvavia.android.login.user.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.taobao.windvane.extra.uc.c_2;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.NumberPicker;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.ali.ha.fulltrace.a_2;
import com.alvavia.android.address.form.holder.CallbackAdapter;
import com.alvavia.android.compat.utils.MrvLogger;
import com.alvavia.android.login.core.basic.AbsFragment;
import com.alvavia.android.login.tracker.LoginAnalytics;
import com.alvavia.android.login.tracker.UtEventHelper;
import com.alvavia.android.login.user.model.entity.RegisterPersonalCookieBean;
import com.alvavia.android.login.user.presenter.complete.SmsSignUpPresenter;
import com.alvavia.android.login.user.validator.verify.PasswordRuleChecker;
import com.alvavia.android.login.user.validator.verify.adapter.VerifyRuleAdapter;
import com.alvavia.android.login.user.view.AccountCreateView;
import com.alvavia.android.login.utils.LazOrangeUtils;
import com.alvavia.android.login.utils.ViewUtils2;
import com.alvavia.android.login.widget.FieldInputView;
import com.alvavia.android.login.widget.listener.AbsSingleClickListener;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.core.view.FontRadioButton;
import com.zalnotra.core.view.FontSwitchCompat;
import com.zalnotra.core.view.FontTextView;
import com.zaldelio.android.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CompleteProfileFragment extends AbsFragment<SmsSignUpPresenter> implements AccountCreateView {
    private FieldInputView fivFullName;
    private FieldInputView fivPassword;
    private TextView subtitle;
    private RecyclerView rvVerifyPassword;
    private FontTextView tvCreateAccount;
    private RadioGroup rgContainer;
    /**
     * Checks password rules as the user types and shows each rule's state through
     * passwordValidAdapter in rvVerifyPassword.
     */
    private final PasswordRuleChecker passwordValidManager = new PasswordRuleChecker();
    private final VerifyRuleAdapter passwordValidAdapter = new VerifyRuleAdapter();
    /**
     * Holds the cookie entries last delivered to bindCookieContent; accountCreateSuccess passes
     * them to the presenter.
     */
    private final List<RegisterPersonalCookieBean> registerPersonalCookieBeanList = new ArrayList();
    private String mobile;
    private String token;
    private String redirectUrl;
    private String defaultName;
    private FontRadioButton frbMen;
    private FontRadioButton frbWomen;
    private FontRadioButton frbOther;
    /**
     * Null until isBirthdayCollect first runs, then caches that answer for the life of the
     * fragment.
     */
    @Nullable
    private Boolean mIsBirthdayCollect;
    /**
     * Only looked up when birthday collection is on, so it stays null otherwise; onClick compares
     * against it without a null check.
     */
    @Nullable
    private View mBirthdayContainerView;
    @Nullable
    private TextView mBirthdayDescTextView;
    private TextView mLabelBirthdayTextView;
    /**
     * Inflated once on the first picker open and reused afterwards; it is attached to the decor
     * view only while the picker is showing.
     */
    private ViewGroup mDatePickerContainer;
    private FrameLayout.LayoutParams mDatePickerLayoutParams;
    /**
     * Makes sure initData sends the birthday exposure event at most once per fragment instance.
     */
    private boolean mIsLabelExp = false;
    private NumberPicker.OnValueChangeListener mValueChangeListener;
    private FontSwitchCompat receiveNewLetterSwitch;
    /**
     * Installs a click listener on each child, keyed by child index rather than view id, and keeps
     * the last selected index in the RadioGroup's tag. A null tag means nothing is selected.
     */
    private void checkRgSelected(RadioGroup radioGroup) {

        // Tapping the already selected option clears the selection.
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            final int checkedId = i;
            radioGroup.getChildAt(i).setOnClickListener(v -> {
                // Comparing the tag to the loop index unboxes it; the tag is only ever set to an
                // index or null inside this listener.
                Integer lastCheckId = (Integer) radioGroup.getTag();
                if (lastCheckId == null) {
                    radioGroup.clearCheck();
                    radioGroup.check(v.getId());
                    radioGroup.setTag(checkedId);
                } else if (lastCheckId == checkedId) {
                    radioGroup.clearCheck();
                    radioGroup.setTag(null);
                } else {
                    radioGroup.check(v.getId());
                    radioGroup.setTag(checkedId);
                }
                String pageName = "member_info";
                String eventName = "create_account";
                String spmA;
                int viewId = v.getId();
                if (viewId == R.id.rb_men) {
                    spmA = "";
                    eventName = UtEventHelper.concatStrings(eventName, "gender_man");
                } else if (viewId == R.id.rb_women) {
                    spmA = "/gender_woman_clk";
                    eventName = UtEventHelper.concatStrings(eventName, "gender_woman");
                } else if (viewId == R.id.rb_other) {
                    spmA = "/gender_o_clk";
                    eventName = UtEventHelper.concatStrings(eventName, "gender_o");
                } else {
                    // The selection change above has already been applied, so a child with an
                    // unknown id still toggles but sends no event.
                    return;
                }
                UtEventHelper.sendExposureEvent(
                        pageName,
                        spmA,
                        eventName,
                        "signUp",
                        null
                );
            });
        }
    }

    @Override
    protected SmsSignUpPresenter newPresenter(Bundle savedInstanceState) {
        return new SmsSignUpPresenter(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.arise_login_fragment_complete_profile;
    }

    @Override
    protected void initContentView() {
        fivFullName = (FieldInputView) findViewById(R.id.fiv_full_name);
        fivPassword = (FieldInputView) findViewById(R.id.fiv_password);
        subtitle = (TextView) findViewById(R.id.subtitle);
        // Text and button label are set here, so the layout's own values for these two views are
        // replaced.
        subtitle.setText(getString(R.string.arise_login_welcome_hint_phone_register));
        tvCreateAccount = (FontTextView) findViewById(R.id.tv_create_account);
        tvCreateAccount.setText(getString(R.string.arise_login_next));
        rvVerifyPassword = (RecyclerView) findViewById(R.id.rv_verify_password);


        // The birthday views are looked up and shown only when the flag is on; otherwise they stay
        // hidden and their fields stay null.
        if (isBirthdayCollect()) {
            mBirthdayDescTextView = (TextView) findViewById(R.id.tv_label_birthday_tip_desc);
            mLabelBirthdayTextView = (TextView) findViewById(R.id.tv_label_birthday);
            mBirthdayContainerView = findViewById(R.id.fl_birthday_input_container);
            mBirthdayContainerView.setOnClickListener(this);
            ViewUtils2.setVisibilitySafely(View.VISIBLE, mBirthdayDescTextView);
            ViewUtils2.setVisibilitySafely(View.VISIBLE, mBirthdayContainerView);
        }

        fivFullName.setHintText(R.string.arise_login_full_name);
        fivPassword.setHintText(R.string.arise_login_password);
        fivPassword.setPasswordMode();
        fivPassword.setEditUpdateCallback(passwordValidManager);
        rvVerifyPassword.setAdapter(passwordValidAdapter);
        // Links the checker to the password field, the rule list and the adapter so the rule rows
        // can be refreshed as the input changes.
        passwordValidManager.bindViews(fivPassword, rvVerifyPassword, passwordValidAdapter);
        tvCreateAccount.setOnClickListener(onSingleClickListener);
        fivFullName.setEditUpdateCallback(new FullNameFocusCallback());
        fivPassword.setEditUpdateCallback(new PasswordFocusCallback());

        rgContainer = (RadioGroup) findViewById(R.id.rg_container);
        // Must run after the RadioGroup is found, because it installs listeners on the group's
        // current children.
        checkRgSelected(rgContainer);
        frbMen = (FontRadioButton) findViewById(R.id.rb_men);
        frbWomen = (FontRadioButton) findViewById(R.id.rb_women);
        frbOther = (FontRadioButton) findViewById(R.id.rb_other);

        FontTextView textCookieContent = (FontTextView) findViewById(R.id.textCookieContent);
        receiveNewLetterSwitch = (FontSwitchCompat) findViewById(R.id.receiveNewLetterSwitch);

        // One exposure event per gender option is sent each time the content view is built.
        UtEventHelper.sendExposureEvent(
                "member_info",
                "/gender_man_exp",
                UtEventHelper.concatStrings("create_account", "gender_man"),
                "signUp",
                null
        );
        UtEventHelper.sendExposureEvent(
                "member_info",
                "/gender_woman_exp",
                UtEventHelper.concatStrings("create_account", "gender_woman"),
                "signUp",
                null
        );
        UtEventHelper.sendExposureEvent(
                "member_info",
                "/gender_o_exp",
                UtEventHelper.concatStrings("create_account", "gender_o"),
                "signUp",
                null
        );

        // The cookie text is filled in later, when the presenter's callback reaches
        // bindCookieContent with this fragment and textCookieContent.
        mPresenter.fetchSmsRegisterCookies(new CallbackAdapter(this, textCookieContent));
    }

    /**
     * Static entry point for the cookie callback. It replaces the fragment's stored cookie entries
     * with the new list and builds the label from the first title plus the optional-suffix string,
     * so an empty title list makes get(0) throw IndexOutOfBoundsException.
     */
    public static void bindCookieContent(
            CompleteProfileFragment completeProfileFragment,
            FontTextView textCookieContent,
            ArrayList registerPersonalCookieBeanList,
            ArrayList registerPersonalCookieTitleList
    ) {
        if (!completeProfileFragment.registerPersonalCookieBeanList.isEmpty()) {
            completeProfileFragment.registerPersonalCookieBeanList.clear();
        }
        completeProfileFragment.registerPersonalCookieBeanList.addAll(registerPersonalCookieBeanList);
        textCookieContent.setText(new StringBuilder(c_2.a(
                (String) registerPersonalCookieTitleList.get(0), " "
        )).append(
                LazGlobal.application.getResources().getString(R.string.arise_register_optional)
        ).toString());
    }

    @Override
    protected void initData() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Each key may be absent, in which case the field is left null.
            mobile = arguments.getString("mobileNumber");
            token = arguments.getString("token");
            redirectUrl = arguments.getString("redirectUrl");
            defaultName = arguments.getString("name");
            // A non-empty default name becomes the full-name hint and is cached in the presenter;
            // the create button later falls back to it when the field is left empty.
            if (!TextUtils.isEmpty(defaultName)) {
                fivFullName.setHintText(defaultName);
                mPresenter.setCachedAccount(defaultName);
            }
        }

        if (isBirthdayCollect() && !mIsLabelExp) {
            mIsLabelExp = true;
            UtEventHelper.sendExposureEvent(
                    "member_info",
                    "/birthday_exp",
                    UtEventHelper.concatStrings("create_account", "birthday"),
                    "signUp",
                    null
            );
        }
    }

    private final AbsSingleClickListener onSingleClickListener = new AbsSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            // Shared listener, so it ignores any view other than the create button.
            if (v.getId() != R.id.tv_create_account) {
                return;
            }
            // An empty name field is filled with defaultName before reading getInputValue, so the
            // typed value, or else the argument name, is what gets submitted.
            if (TextUtils.isEmpty(fivFullName.getInputText())) {
                fivFullName.setInputValue(defaultName);
            }
            mPresenter.signUpWithAccountInfo(
                    mobile,
                    fivFullName.getInputValue(),
                    getGender(),
                    fivPassword.getInputText(),
                    token
            );
            LoginAnalytics.trackMemberInfo("/buyer_member.member_info.next_button_click");
        }
    };

    /**
     * Radio buttons are checked in a fixed order (men, women, other) and the first checked one
     * wins; when none is checked, the result falls back to an empty string.
     */
    private String getGender() {
        if (frbMen.isChecked()) {
            return "MALE";
        } else if (frbWomen.isChecked()) {
            return "FEMALE";
        } else if (frbOther.isChecked()) {
            return "OTHER";
        } else {
            return "";
        }
    }

    @Override
    public void clearInvalidFullNameError() {
        fivFullName.clearError();
    }

    @Override
    public void showInvalidFullName(int errorMsgResId) {
        fivFullName.showError(errorMsgResId);
    }

    @Override
    public boolean checkPasswordValid(String inputText) {
        // Delegates to the same checker that drives the on-screen rule list, so the presenter and
        // the UI apply identical rules.
        return passwordValidManager.validate(inputText);
    }

    @Override
    public void accountCreateSuccess() {
        // Runs only after the presenter reports a created account, so the cookie choices and
        // newsletter opt-in are saved for that new account.
        mPresenter.saveSmsRegisterCookies(registerPersonalCookieBeanList, receiveNewLetterSwitch.isChecked());
    }

    @Override
    public void onBackPressed() {
        // disable back
    }

    /***
     * 是否开启收集birthday
     */
    public boolean isBirthdayCollect() {
        // Queried once; later changes to the flag are not picked up by this fragment instance.
        if (mIsBirthdayCollect == null) {
            mIsBirthdayCollect = LazOrangeUtils.isBirthdayCollect();
        }
        return mIsBirthdayCollect;
    }

    @Override
    public void onClick(View v) {
        // Any click other than the birthday box goes to the base class.
        if (v == mBirthdayContainerView) {
            // Clearing focus from both inputs and closing the keyboard keeps the overlay from
            // opening while a text field still holds focus.
            fivFullName.clearFocus();
            fivPassword.clearFocus();
            v.requestFocus();
            hideSoftInput();
            process02();
            UtEventHelper.sendClickEvent(
                    "member_info",
                    "/birthday_click",
                    UtEventHelper.concatStrings("create_account", "birthday"),
                    "signUp",
                    null
            );
        } else {
            super.onClick(v);
        }
    }

    // Shows the birthday picker on top of the activity's decor view.
    private void process02() {
        // Every guard returns quietly, so the picker just does not open when there is no activity,
        // no window, or the decor view is not a FrameLayout.
        if (getActivity() == null || getActivity().getWindow() == null || !(getActivity().getWindow().getDecorView() instanceof FrameLayout)) {
            return;
        }
        FrameLayout decorView = (FrameLayout) getActivity().getWindow().getDecorView();
        if (decorView == null) {
            return;
        }
        if (mDatePickerContainer == null) {
            mDatePickerContainer = (ViewGroup) LayoutInflater.from(getContext()).inflate(
                    R.layout.arise_login_fragment_complete_birthday_selector,
                    null,
                    false
            );
        }

        // The reused container may still be attached from an earlier open; Android's addView
        // throws IllegalStateException for a view that already has a parent, so it is detached
        // first.
        if (mDatePickerContainer.getParent() != null && mDatePickerContainer.getParent() instanceof ViewGroup) {
            ((ViewGroup) mDatePickerContainer.getParent()).removeView(mDatePickerContainer);
        }
        if (mDatePickerLayoutParams == null) {
            mDatePickerLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        }

        final NumberPicker yearPicker = mDatePickerContainer.findViewById(R.id.np_birthday_selector_year);
        final NumberPicker monthPicker = mDatePickerContainer.findViewById(R.id.np_birthday_selector_month);
        final NumberPicker dayPicker = mDatePickerContainer.findViewById(R.id.np_birthday_selector_day);

        View cancelButton = mDatePickerContainer.findViewById(R.id.arise_login_birthday_selector_cancel);
        View bgView = mDatePickerContainer.findViewById(R.id.arise_login_birthday_transparent);
        View confirmButton = mDatePickerContainer.findViewById(R.id.arise_login_birthday_selector_confirm);

        // Cancel and a tap on the transparent background both just remove the overlay and leave
        // the birthday label unchanged.
        View.OnClickListener cancelListener = v -> {
            if (mDatePickerContainer.getParent() != null && mDatePickerContainer.getParent() instanceof ViewGroup) {
                ((ViewGroup) mDatePickerContainer.getParent()).removeView(mDatePickerContainer);
            }
        };
        cancelButton.setOnClickListener(cancelListener);
        bgView.setOnClickListener(cancelListener);

        // Confirm writes the chosen date as year-month-day into the birthday label, closes the
        // overlay and reports the selection.
        confirmButton.setOnClickListener(v -> {
            String month =
                    (monthPicker.getValue() < 10 ? a_2.a("") : a_2.a("")).append(monthPicker.getValue()).toString();
            String day =
                    (dayPicker.getValue() < 10 ? a_2.a("") : a_2.a("")).append(dayPicker.getValue()).toString();
            int year = yearPicker.getValue();
            mLabelBirthdayTextView.setText(year + "-" + month + "-" + day);
            if (mDatePickerContainer.getParent() != null && mDatePickerContainer.getParent() instanceof ViewGroup) {
                ((ViewGroup) mDatePickerContainer.getParent()).removeView(mDatePickerContainer);
            }
            UtEventHelper.sendExposureEvent(
                    "member_info",
                    "/birthday_box_click",
                    UtEventHelper.concatStrings("create_account", "birthday_box", "select"),
                    "signUp",
                    null
            );
        });

        Calendar calendar = Calendar.getInstance();
        // Caps the selectable year at the current year minus 18, so the latest pickable birth year
        // is 18 years back.
        yearPicker.setMaxValue(calendar.get(Calendar.YEAR) - 18);
        yearPicker.setValue(2000);
        yearPicker.setWrapSelectorWheel(false);

        String[] monthArr = null;
        if (getContext() != null && getContext().getResources() != null){
            monthArr = getContext().getResources().getStringArray(R.array.mrv_login_sign_up_login_month_array);
        }
        // Falls back to English month names when there is no context or the resource array is
        // empty, so the month picker always has labels.
        if (monthArr == null || monthArr.length == 0) {
            monthArr = new String[]{
                    "January",
                    "February",
                    "March",
                    "April",
                    "May",
                    "June",
                    "July",
                    "August",
                    "September",
                    "October",
                    "November",
                    "December"
            };
        }
        // The picker's values run from 1 up to the number of labels, and each value shows the
        // label at its index.
        monthPicker.setDisplayedValues(monthArr);
        monthPicker.setMinValue(1);
        monthPicker.setMaxValue(monthArr.length);
        // Calendar.MONTH is zero-based, so 1 is added to match the picker's 1-based values
        // (January gives 0 + 1 = 1).
        monthPicker.setValue(calendar.get(Calendar.MONTH) + 1);
        monthPicker.setWrapSelectorWheel(false);
        dayPicker.setMinValue(1);
        // The initial day range follows the current month, and the listener below narrows or
        // widens it once year or month change.
        dayPicker.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        dayPicker.setValue(calendar.get(Calendar.DAY_OF_MONTH));
        dayPicker.setWrapSelectorWheel(false);

        // Created once and reused; it reads the pickers found on the first open, which stay the
        // same because the container is reused.
        if (mValueChangeListener == null) {
            mValueChangeListener = (picker, oldVal, newVal) -> {
                Calendar calendar2 = Calendar.getInstance();
                // The day is set to 1 before year and month so the Calendar cannot roll forward;
                // on the 31st, switching to month 2 would otherwise spill into March.
                calendar2.set(Calendar.DAY_OF_MONTH, 1);
                calendar2.set(Calendar.YEAR, yearPicker.getValue());
                calendar2.set(Calendar.MONTH, monthPicker.getValue() - 1);
                int prevDayOfMonth = dayPicker.getValue();
                int maxDayOfMonth = calendar2.getActualMaximum(Calendar.DAY_OF_MONTH);
                dayPicker.setMaxValue(maxDayOfMonth);
                // Clamps the selected day to the new month length: day 31 moved to a 28-day
                // February becomes 28.
                dayPicker.setValue(Math.min(prevDayOfMonth, maxDayOfMonth));
            };
        }

        yearPicker.setOnValueChangedListener(mValueChangeListener);
        monthPicker.setOnValueChangedListener(mValueChangeListener);
        // The overlay fills the whole decor view and sits above the activity's content until it is
        // removed.
        decorView.addView(mDatePickerContainer, mDatePickerLayoutParams);
        UtEventHelper.sendExposureEvent(
                "member_info",
                "/birthday_box_exp",
                UtEventHelper.concatStrings("create_account", "birthday_box", "select"),
                "signUp",
                null
        );
    }

    /**
     * Closes the keyboard through the decor view's window token; any exception is reported through
     * MrvLogger and not thrown.
     */
    private void hideSoftInput() {
        try {
            Activity activity = getActivity();
            if (activity == null) {
                return;
            }
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                    activity.getWindow().getDecorView().getWindowToken(),
                    0
            );
        } catch (Exception e) {
            MrvLogger.reportException("login", "CompleteProfileFragment.hideSoftInput", e);
        }
    }
}
