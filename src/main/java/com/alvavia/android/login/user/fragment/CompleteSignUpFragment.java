/*
 * Runs the second step of email sign-up. It reads the email, token and experiment flags from its
 * arguments and shows name and password fields, a gender choice and, when enabled, a birthday
 * input. When the create button is clicked, it passes all of these to CompleteSignUpPresenter.
 * initContentView binds the views and starts a fetch of register cookie entries. initData, which
 * uses the views bound there, reads the arguments and places the newsletter switch by the
 * edmAbTest variant. When the presenter reports success through accountCreateSuccess, the
 * newsletter choice is tracked and saved together with the fetched cookie entries.
 */
package com.alvavia.android.login.user.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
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

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.compat.utils.ErrorReporter;
import com.alvavia.android.login.core.basic.AbsFragment;
import com.alvavia.android.login.tracker.LoginAnalytics;
import com.alvavia.android.login.tracker.UtEventHelper;
import com.alvavia.android.login.user.model.entity.RegisterPersonalCookieBean;
import com.alvavia.android.login.user.presenter.complete.CompleteSignUpPresenter;
import com.alvavia.android.login.user.validator.verify.PasswordRuleChecker;
import com.alvavia.android.login.user.validator.verify.adapter.VerifyRuleAdapter;
import com.alvavia.android.login.user.view.AccountCreateWithResultView;
import com.alvavia.android.login.utils.LazOrangeUtils;
import com.alvavia.android.login.utils.ViewUtils2;
import com.alvavia.android.login.widget.FieldInputView;
import com.alvavia.android.login.widget.HtmlSupportTextView;
import com.alvavia.android.login.widget.listener.AbsSingleClickListener;
import com.zalnotra.android.userauthorize.UserAuthorizeMgr;
import com.zalnotra.core.view.FontRadioButton;
import com.zalnotra.core.view.FontSwitchCompat;
import com.zalnotra.core.view.FontTextView;
import com.zaldelio.android.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

//完善方式注册页面
public class CompleteSignUpFragment extends AbsFragment<CompleteSignUpPresenter> implements AccountCreateWithResultView {

    private static final String TAG = "CompleteSignUpFragment";
    private FieldInputView fivFullName, fivPassword;
    private RecyclerView rvVerifyPassword;
    /**
     * Checks the password against its rules and drives the rule rows shown in rvVerifyPassword
     * through passwordValidAdapter, once bindViews has linked them in initContentView.
     */
    private final PasswordRuleChecker passwordValidManager = new PasswordRuleChecker();
    private String tokenType;

    private final VerifyRuleAdapter passwordValidAdapter = new VerifyRuleAdapter();
    private TextView subtitle;
    private FontTextView tvCreateAccount;
    /**
     * All four are filled from the fragment arguments in initData. edmAbTest selects the
     * newsletter layout: "a" bottom, "c" middle, "b" no switch on this page.
     */
    private String email, token, edmAbTest,scene;

    private HtmlSupportTextView personalCookieTipTextView;
    private FontSwitchCompat receiveNewLetterSwitch;
    /**
     * The newsletter choice made on the previous page, taken from the arguments; it only decides
     * the outcome when edmAbTest is "b".
     */
    private boolean edmIsChecked;
    private FontTextView textCookieContent;
    /**
     * Hosts for the newsletter view inflated in showEdmInfo; both are hidden when the fetched page
     * text comes back null.
     */
    private FrameLayout edmContainerMiddle, edmContainerBottom;
    private RadioGroup rgContainer;
    private FontRadioButton frbMen, frbWomen, frbOther;
    private TextView tvRadioText;

    /**
     * Replaced on each cookie fetch result and handed to the presenter in accountCreateSuccess, so
     * it holds whatever the last fetch delivered.
     */
    private final List<RegisterPersonalCookieBean> registerPersonalCookieBeanList = new ArrayList<>();

    @Override
    public void accountCreateSuccess(String edmAbTest, boolean edmIsChecked) {
        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n(TAG,"edmAbTest: " + edmAbTest + " edmIsChecked:" + edmIsChecked);
        if ("b".equals(edmAbTest)) {
            com.alibaba.android.dingtalk.anrcanary.reason.a_2.a("实验1 取email pageFirst check result： ",edmIsChecked,TAG);
            utEdmSubscribe(edmIsChecked);
            mPresenter.saveEmailRegisterCookies(registerPersonalCookieBeanList, edmIsChecked);
        } else {
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n(TAG,"！实验1 取当前页checked result：  " + receiveNewLetterSwitch.isChecked());
            utEdmSubscribe(receiveNewLetterSwitch.isChecked());
            mPresenter.saveEmailRegisterCookies(registerPersonalCookieBeanList, receiveNewLetterSwitch.isChecked());
        }
    }

    @Override
    protected void initData() {
        // Without arguments, email, token and the experiment fields stay null and are still passed
        // on when the account is created.
        Bundle bundle = getArguments();
        if (bundle != null) {
            email = bundle.getString("email");
            edmAbTest = bundle.getString("edmAbTest");
            edmIsChecked = bundle.getBoolean("edmIsChecked");
            token = bundle.getString("token");
            tokenType = bundle.getString("tokenType");
            scene = bundle.getString("completeSignupScene");
            android.taobao.windvane.jsbridge.api.d_2.b(new StringBuilder("edmIsChecked: ").append(edmIsChecked).append(" edmAbTest:"), edmAbTest, TAG);
        }
        fivPassword.setVisibility(View.VISIBLE);
        rvVerifyPassword.setVisibility(View.VISIBLE);
        // mIsLabelExp makes the birthday exposure event fire at most once per fragment instance,
        // even if initData runs again.
        if (isBirthdayCollect() && !mIsLabelExp) {
            mIsLabelExp = true;
            UtEventHelper.sendExposureEvent("member_email_create_account", "/birthday_exp",
                    UtEventHelper.concatStrings("member_info","birthday"), "signUp",null);
        }

        showEdmInfo();
    }


    /**
     * The view is inflated and its listener is set before the variant check, so
     * receiveNewLetterSwitch is never null in accountCreateSuccess. This holds even in variant
     * "b", where the view is never attached.
     */
    private void showEdmInfo() {
        View view = LayoutInflater.from(context).inflate(R.layout.arise_login_fragment_complele_sign_up_edm_layout, null, false);
        textCookieContent = (FontTextView)  view.findViewById(R.id.textCookieContent);
        personalCookieTipTextView = view.findViewById(R.id.personalCookieTipTextView);
        receiveNewLetterSwitch = view.findViewById(R.id.receiveNewLetterSwitch);
        receiveNewLetterSwitch.setOnClickListener(new EdmCheckBoxClickListener());
        if ("b".equals(edmAbTest)) {
            // Variant "b" returns before fetchLastPageEmail, so no page text is requested for it.
            return;
        } else if ("c".equals(edmAbTest)) {
            UtEventHelper.sendExposureEvent("member_email_create_account", "/member_email_create_account.edm_check_box_expose", "", "",
                    android.taobao.windvane.jsbridge.k_2.c("gravity", "middle", "register_type", "email"));
            edmContainerMiddle.addView(view);
        } else if ("a".equals(edmAbTest)) {
            UtEventHelper.sendExposureEvent("member_email_create_account", "/member_email_create_account.edm_check_box_expose", "", "",
                    android.taobao.windvane.jsbridge.k_2.c("gravity", "bottom", "register_type", "email"));
            edmContainerBottom.addView(view);
        }

        // Any variant other than "a", "b" or "c", null included, attaches the view nowhere but
        // still fetches the text.
        mPresenter.fetchLastPageEmail(new CompleteSignUpPresenter.LastPageEmailListener() {
            @Override
            public void onResult(JSONObject object) {
                try {
                    if (object != null) {
                        String title = object.getString("title");
                        String subTitle = object.getString("subTitle");
                        String clickableKey = object.getString("clickableKey");
                        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n(TAG,"title: " + title + " subTitle:" + subTitle + "  clickableKey:" + clickableKey);
                        // The fetched texts replace the layout defaults only when all three are
                        // non-empty. A partial result leaves the inflated text as it was.
                        if(!TextUtils.isEmpty(title) && !TextUtils.isEmpty(subTitle) && !TextUtils.isEmpty(clickableKey)){
                            textCookieContent.setText(title);
                            String selectUrl = UserAuthorizeMgr.getInstance().getPrivacyNoticeUrl();
                            personalCookieTipTextView.setLinkedText(subTitle, new String[]{clickableKey}, new String[]{selectUrl});
                        }
                    }else {
                        edmContainerBottom.setVisibility(View.GONE);
                        edmContainerMiddle.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    ErrorReporter.reportException("login","showEdmInfo.hideSoftInput",e);
                }
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.arise_login_fragment_complete_sign_up;
    }

    @Override
    protected void initContentView() {
        fivFullName = findViewById(R.id.fiv_full_name);
        fivPassword = findViewById(R.id.fiv_password);
        subtitle = findViewById(R.id.subtitle);
        tvCreateAccount = findViewById(R.id.tv_create_account);
        rvVerifyPassword = findViewById(R.id.rv_verify_password);
        edmContainerMiddle = findViewById(R.id.edm_container_middle);
        edmContainerBottom = findViewById(R.id.edm_container_bottom);

        // The birthday views are bound only when collection is on. Otherwise
        // mLabelBirthdayTextView stays null and getBirthday falls back to "".
        if (isBirthdayCollect()) {
            mBirthdayDescTextView = findViewById(R.id.tv_label_birthday_tip_desc);
            //标签文案
            mLabelBirthdayTextView = findViewById(R.id.tv_label_birthday);
            //标签容器 - 可点击区域
            mBirthdayContainerView = findViewById(R.id.fl_birthday_input_container);
            mBirthdayContainerView.setOnClickListener(this);

            ViewUtils2.setVisibilitySafely(View.VISIBLE, mBirthdayDescTextView);
            ViewUtils2.setVisibilitySafely(View.VISIBLE, mBirthdayContainerView);
        }
        fivFullName.setHintText(R.string.arise_login_user_name_write_your_name);

        fivPassword.setHintText(R.string.arise_login_password);
        fivPassword.enablePasswordMode();
        fivPassword.setEditUpdateCallback(passwordValidManager);
        rvVerifyPassword.setAdapter(passwordValidAdapter);
        // Links the checker to the field, the list and the adapter, so password edits can refresh
        // the rule rows.
        passwordValidManager.bindViews(fivPassword, rvVerifyPassword, passwordValidAdapter);

        tvCreateAccount.setOnClickListener(onSingleClickListener);

        fivFullName.setEditUpdateCallback(new FullNameEditCallback());
        fivPassword.setEditUpdateCallback(new PasswordEditCallback());

        rgContainer = findViewById(R.id.rg_container);
        // Must run after rgContainer is found. It replaces each child's click handling with the
        // toggle logic below.
        checkRgSelected(rgContainer);
        frbMen = findViewById(R.id.rb_men);
        frbWomen = findViewById(R.id.rb_women);
        frbOther = findViewById(R.id.rb_other);
        tvRadioText = findViewById(R.id.tv_radio_text);
        UtEventHelper.sendExposureEvent("member_email_create_account", "/gender_man_exp", UtEventHelper.concatStrings("create_account", "gender_man"), "signUp", null);
        UtEventHelper.sendExposureEvent("member_email_create_account", "/gender_woman_exp", UtEventHelper.concatStrings("create_account", "gender_woman"), "signUp", null);
        UtEventHelper.sendExposureEvent("member_email_create_account", "/gender_o_exp", UtEventHelper.concatStrings("create_account", "gender_o"), "signUp", null);

        // The result fills registerPersonalCookieBeanList, which accountCreateSuccess later saves.
        mPresenter.fetchEmailRegisterCookies((registerPersonalCookieBeans, allAlertScenes) -> updatePersonalCookieBeans(registerPersonalCookieBeans, allAlertScenes));
    }

    /**
     * Lets a checked gender button be unchecked by tapping it again. The group's tag holds the
     * index of the last selected child, or null when none is selected. Example: tap child 1, so it
     * is checked and the tag is 1. Tap child 1 again, so the group is cleared and the tag is null.
     * Tap child 0, so child 0 is checked and the tag is 0.
     */
    private void checkRgSelected(RadioGroup rgRestaurantType) {
        for (int i = 0; i < rgRestaurantType.getChildCount(); i++) {
            int index = i;
            View view = rgRestaurantType.getChildAt(i);
            view.setOnClickListener(v -> {
                Integer tag = (Integer) rgRestaurantType.getTag();
                if (tag == null) {
                    // Clearing first drops any check the group holds before the tapped button is
                    // checked and recorded.
                    rgRestaurantType.clearCheck();
                    //如果上次的标记为空 说明此次第一次点击某个按钮 进行标记
                    rgRestaurantType.check(v.getId());
                    rgRestaurantType.setTag(index);
                } else {
                    //否则如果点的是同一个按钮 重置RadioGroup和标记为null
                    if (tag == index) {
                        // The tapped button is already checked at this point, so clearCheck is
                        // what unchecks it.
                        rgRestaurantType.clearCheck();
                        rgRestaurantType.setTag(null);
                    } else {
                        //否则 进行标记
                        rgRestaurantType.check(v.getId());
                        rgRestaurantType.setTag(index);
                    }
                }

                // A click event is sent on both select and deselect. A child that is none of the
                // three buttons still updates the tag but returns here before any event is sent.
                String page = "";
                String module = "";
                if (v.getId() == R.id.rb_men) {
                    module = UtEventHelper.concatStrings("create_account", "gender_man");
                    page = "/gender_man_clk";
                } else if (v.getId() == R.id.rb_women) {
                    module = UtEventHelper.concatStrings("create_account", "gender_woman");
                    page = "/gender_woman_clk";
                } else if (v.getId() == R.id.rb_other) {
                    module = UtEventHelper.concatStrings("create_account", "gender_o");
                    page = "/gender_o_clk";
                }else {
                    return ;
                }

                UtEventHelper.sendExposureEvent("member_email_create_account", page, module, "signUp", null);

            });
        }
    }


    private final AbsSingleClickListener onSingleClickListener = new AbsSingleClickListener() {

        @Override
        public void onSingleClick(View v) {
            if (v.getId() == R.id.tv_create_account) {
                // getGender returns "" when no button is checked, and getBirthday returns "" when
                // birthday collection is off. edmAbTest and edmIsChecked are the argument values
                // read in initData.
                mPresenter.createEmailAccount(fivFullName.getInputValue(), fivPassword.getInputText(), email, getGender(), getBirthday(), token, tokenType, edmAbTest, edmIsChecked);

                LoginAnalytics.trackEmailCreateAccount("/buyer_member.member_email_create_account.create_account_button_click");

                HashMap params = new HashMap<>();
                params.put("register_type", "email");
                UtEventHelper.sendClickEvent("member_email_create_account", "/member_email_create_account.bottom_btn_click", "", "", params);
            }
        }
    };

    /**
     * Caches the remote switch on the first call, so initContentView and initData agree on whether
     * the birthday views exist.
     */
    @Nullable
    private Boolean mIsBirthdayCollect;

    /*
     * 是否开启生日收集
     * */
    public boolean isBirthdayCollect() {
        if (mIsBirthdayCollect == null) {
            mIsBirthdayCollect = LazOrangeUtils.isBirthdayCollect();
        }
        return mIsBirthdayCollect;

    }

    @Nullable
    private String getBirthday() {
        // Returns the text set by the picker's confirm button, in yyyy-MM-dd form, or the layout's
        // initial label text if nothing was confirmed yet.
        if (mLabelBirthdayTextView != null) {
            return mLabelBirthdayTextView.getText().toString();
        }
        return "";
    }

    private String getGender() {
        // Checks in a fixed order (men, women, other), and the first checked button wins. The
        // group allows one check at a time, so at most one matches.
        return frbMen.isChecked() ? "MALE" : frbWomen.isChecked() ? "FEMALE" : frbOther.isChecked() ? "OTHER" : "";
    }

    private void hideSoftInput() {
        //隐藏
        try {
            Activity activity = getActivity();
            if (activity == null){
                return;
            }
            // Any focused field in the window is covered by using the decor view's token. Errors
            // are reported rather than thrown.
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            View v = activity.getWindow().getDecorView();
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }catch (Exception e){
            ErrorReporter.reportException("login","CompleteSignUpFragment.hideSoftInput",e);
        }

    }

    @Override
    public void showInvalidFullName(int resId) {
        fivFullName.showErrorRes(resId);
    }

    @Override
    public void clearInvalidFullNameError() {
        fivFullName.clearErrorText();
    }

    @Override
    public boolean checkPasswordValid(String password) {
        // Uses the same checker that drives the rule list, so the presenter's verdict matches what
        // the user sees.
        return passwordValidManager.validate(password);
    }

    /**
     * Built once on the first picker show and reused. This works because the overlay, and
     * therefore its three pickers, is inflated only once.
     */
    private NumberPicker.OnValueChangeListener mValueChangeListener;

    @Nullable
    private View mBirthdayContainerView;
    @Nullable
    private TextView mBirthdayDescTextView;
    /**
     * Null when birthday collection is off, because it is bound only in that case in
     * initContentView.
     */
    private TextView mLabelBirthdayTextView;
    /**
     * The birthday overlay, inflated once and then detached and re-added on each show.
     */
    private ViewGroup mDatePickerContainer;
    private FrameLayout.LayoutParams mDatePickerLayoutParams;


    private boolean mIsLabelExp = false;
    @Override
    protected CompleteSignUpPresenter newPresenter(Bundle arguments) {
        return new CompleteSignUpPresenter(this);
    }

    @Override
    public void onClick(View v) {
        // Clears focus from both text fields and hides the keyboard before the overlay appears, so
        // the keyboard does not cover the pickers.
        if (v == mBirthdayContainerView) {
            fivFullName.clearFocus();

            //清除密码框焦点
            fivPassword.clearFocus();
            //获取生日焦点
            v.requestFocus();

            //关闭软键盘
            hideSoftInput();
            //展示生日选择器
            process02();

            UtEventHelper.sendClickEvent("member_email_create_account", "/birthday_click",
                    UtEventHelper.concatStrings("member_info", "birthday"), "signUp", null);
            return;
        }
        // Every other clicked view is left to the base fragment.
        super.onClick(v);
    }


    /**
     * Shows the birthday overlay full screen on top of the activity's decor view. It does nothing
     * unless the decor view is a FrameLayout.
     */
    private void process02() {
        if (getActivity() == null || getActivity().getWindow() == null || !(getActivity().getWindow().getDecorView() instanceof FrameLayout)) {
            return;
        }
        ViewGroup root = (ViewGroup) getActivity().getWindow().getDecorView();
        if (root == null) {
            return;
        }
        if (mDatePickerContainer == null) {
            mDatePickerContainer = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.arise_login_fragment_complete_birthday_selector, null, false);
        }
        //复用 如果没有从父View移除
        if (mDatePickerContainer.getParent() != null && mDatePickerContainer.getParent() instanceof ViewGroup) {
            ((ViewGroup) mDatePickerContainer.getParent()).removeView(mDatePickerContainer);
        }
        if (mDatePickerLayoutParams == null) {
            mDatePickerLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        NumberPicker year = mDatePickerContainer.findViewById(R.id.np_birthday_selector_year);
        NumberPicker month = mDatePickerContainer.findViewById(R.id.np_birthday_selector_month);
        NumberPicker day = mDatePickerContainer.findViewById(R.id.np_birthday_selector_day);
        View dismiss = mDatePickerContainer.findViewById(R.id.arise_login_birthday_selector_cancel);
        View dismissParent = mDatePickerContainer.findViewById(R.id.arise_login_birthday_transparent);
        View confirm = mDatePickerContainer.findViewById(R.id.arise_login_birthday_selector_confirm);

        // The cancel button and the transparent background both close the overlay without changing
        // the birthday label.
        View.OnClickListener dismisser = (v) -> {
            if (mDatePickerContainer.getParent() != null && mDatePickerContainer.getParent() instanceof ViewGroup) {
                ((ViewGroup) mDatePickerContainer.getParent()).removeView(mDatePickerContainer);
            }
        };
        dismiss.setOnClickListener(dismisser);
        dismissParent.setOnClickListener(dismisser);
        confirm.setOnClickListener((v) -> {
            // Pads the month and day to two digits. Month 3 and day 7 become "03" and "07", while
            // 12 stays "12".
            String monthStr = month.getValue() < 10 ? "0" + month.getValue() : "" + month.getValue();
            String dayStr = day.getValue() < 10 ? "0" + day.getValue() : "" + day.getValue();
            mLabelBirthdayTextView.setText(year.getValue() + "-" + monthStr + "-" + dayStr);
            if (mDatePickerContainer.getParent() != null && mDatePickerContainer.getParent() instanceof ViewGroup) {
                ((ViewGroup) mDatePickerContainer.getParent()).removeView(mDatePickerContainer);
            }

            UtEventHelper.sendExposureEvent("member_email_create_account", "/birthday_box_click",
                    UtEventHelper.concatStrings("member_info", "birthday_box", "select"), "signUp", null);
        });
        Calendar calendar = Calendar.getInstance();
        // The newest selectable year is the current year minus 18.
        year.setMaxValue(calendar.get(Calendar.YEAR) - 18);
        year.setValue(2000);
        year.setWrapSelectorWheel(false);

        String[] months = null;
        if (getContext() != null) {
            if (getContext().getResources() != null) {
                months = getContext().getResources().getStringArray(R.array.mrv_login_sign_up_login_month_array);
            }
        }
        //保底：英文月份
        if (months == null || months.length == 0) {
            months = new String[]{"January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"};
        }
        month.setDisplayedValues(months);
        month.setMinValue(1);
        month.setMaxValue(months.length);
        month.setValue(calendar.get(Calendar.MONTH) + 1);
        month.setWrapSelectorWheel(false);

        day.setMinValue(1);
        // The day range starts from the length of the current month. It is corrected by the
        // listener once the year or month wheel moves.
        day.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        day.setValue(calendar.get(Calendar.DAY_OF_MONTH));
        day.setWrapSelectorWheel(false);

        if (mValueChangeListener == null) {
            // Recomputes the length of the selected month and clamps the day to it. Example: day
            // 31 with the month moved to February of a non-leap year gives 28 days, so the day
            // becomes 28.
            mValueChangeListener = (picker, oldVal, newVal) -> {
                final Calendar c = Calendar.getInstance();
                // Setting the day to 1 first keeps the calendar from rolling into the next month
                // when the year and month are applied. Without it, day 31 plus month April would
                // move to May.
                c.set(Calendar.DAY_OF_MONTH, 1);
                c.set(Calendar.YEAR, year.getValue());
                c.set(Calendar.MONTH, month.getValue() - 1);

                //调整天数
                int numDays = c.getActualMaximum(Calendar.DAY_OF_MONTH);
                int currentDay = day.getValue();
                day.setMaxValue(numDays);
                day.setValue(Math.min(currentDay, numDays));
            };
        }
        year.setOnValueChangedListener(mValueChangeListener);
        month.setOnValueChangedListener(mValueChangeListener);

        // Adds the overlay above all window content. It stays there until cancel, the background
        // or confirm removes it.
        root.addView(mDatePickerContainer, mDatePickerLayoutParams);

        UtEventHelper.sendExposureEvent("member_email_create_account", "/birthday_box_exp",
                UtEventHelper.concatStrings("member_info", "birthday_box", "select"), "signUp", null);
    }

    /**
     * Sends "success" when the newsletter box is checked. When it is unchecked, it sends "fail"
     * with the reason "unCheck". Both carry the email register type.
     */
    private void utEdmSubscribe(boolean isChecked) {
        HashMap map = new HashMap();
        if (isChecked) {
            map.put("result", "success");
        } else {
            map.put("result", "fail");
            map.put("fail_result", "unCheck");
        }
        map.put("register_type", "email");
        LoginAnalytics.trackEdmSubscribeResult(map);
    }


    /**
     * Forwards to the instance method. The raw lists are passed through unchecked.
     */
    public static void updatePersonalCookieBeans(CompleteSignUpFragment fragment, ArrayList personalCookieBeans, ArrayList allAlertScenes) {
        fragment.updatePersonalCookieBeans(personalCookieBeans, allAlertScenes);
    }

    private void updatePersonalCookieBeans(final List<RegisterPersonalCookieBean> registerPersonalCookieBeans, final List<String> allAlertScenes) {
        // Clearing first means a repeated callback replaces the entries instead of adding
        // duplicates.
        if (!registerPersonalCookieBeanList.isEmpty()) {
            registerPersonalCookieBeanList.clear();
        }
        registerPersonalCookieBeanList.addAll(registerPersonalCookieBeans);
        String scene = allAlertScenes.get(0);
    }

    @Override
    public void onDestroy() {
        // Calls the base class first. No state of this fragment is released here.
        super.onDestroy();
        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c("dev_debug", "CompleteSignUpFragment-onDestroy->");
    }

    @Override
    public void onBackPressed(){
        super.onBackPressed();
        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c("dev_debug", "CompleteSignUpFragment-onBackPressed->");
    }
}
