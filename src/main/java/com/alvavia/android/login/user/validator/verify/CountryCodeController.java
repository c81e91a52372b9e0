/*
 * Watches a phone-or-account text field to show or hide a country code picker, and reports picker
 * interactions as tracking events. bindCountryCodeView stores the picker and registers this object
 * as its click listener, so the four picker callbacks arrive here, while the text field calls
 * onTextChange. Each tracking callback picks a page name and event path from the scene given to
 * the constructor. It builds parameters from the login type set by setLoginType. Scene 0 is
 * labelled sign-up and scenes 1 and 2 sign-in; any other scene yields an empty page name and event
 * path.
 */
package com.alvavia.android.login.user.validator.verify;

import android.text.Editable;
import android.text.TextUtils;
import android.view.View;

import com.alvavia.android.login.tracker.UtEventHelper;
import com.alvavia.android.login.widget.ClearableEditText;
import com.zalnotra.android.compat.countrycode.CountryCodeView;

import java.util.HashMap;

public final class CountryCodeController implements ClearableEditText.OnEditUpdateCallback, CountryCodeView.OnCountryCodeClickListener {
    /**
     * Selects the page name and event paths for 0, 1 or 2, and also decides the signIn/signUp
     * label, where every nonzero value counts as signIn.
     */
    private int scene = 0;
    private CountryCodeView countryCodeView;
    /**
     * Zero switches off onTextChange. Zero is also the value before bindCountryCodeView runs, so
     * text changes before binding touch no view.
     */
    private int watchEnabled;
    /**
     * Compared against "account" and "sms" in buildTrackParams; when it is empty or null, events
     * carry no parameter map at all.
     */
    private String loginType;

    @Override
    public final void onFocusChange(boolean hasFocus) {
    }

    @Override
    public final void onTextChange(Editable editable) {
        if (watchEnabled == 0) {
            return;
        }
        final String inputString = editable.toString();
        final int length = inputString.length();
        // The checks run in sequence and the last one that matches wins. For example, "+" first
        // fails the digit test and hides the picker, then the single-plus check shows it again.
        // Digit-only input of one to five characters, such as "12345", matches no branch and
        // leaves visibility as it was.
        if (length == 0) {
            countryCodeView.setVisibility(View.GONE);
        }
        if (length > 0 && !inputString.matches("[0-9]*")) {
            countryCodeView.setVisibility(View.GONE);
        }
        // A lone "+" is taken as a request for the picker, and the field is cleared so the plus
        // sign does not stay in the number.
        if (length == 1 && TextUtils.equals("+", inputString)) {
            countryCodeView.setVisibility(View.VISIBLE);
            editable.clear();
        }
        // At six or more characters only all-digit input shows the picker: "123456" shows it,
        // while "12a456" hides it.
        if (length >= 6) {
            if (inputString.matches("^\\d{6,}$")) {
                countryCodeView.setVisibility(View.VISIBLE);
            } else {
                countryCodeView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public final void onPickerOpen() {
        String pageName = getPageName();
        String eventPath = "";
        switch (scene) {
            case 0:
                eventPath = "/buyer_member.member_signup.country_code_dropdown_click";
                break;
            case 1:
                eventPath = "/buyer_member.member_login.country_code_dropdown_click";
                break;
            case 2:
                eventPath = "/buyer_member.member_forgot_password.country_code_dropdown_click";
                break;
        }
        String trackPageId = getPageTrackId();
        HashMap<String, String> trackParams = buildTrackParams("");
        // Only scene 0 is labelled signUp; scenes 1 and 2 both report signIn.
        UtEventHelper.sendClickEvent(pageName, eventPath, trackPageId, scene != 0 ? "signIn" : "signUp", trackParams);
    }

    @Override
    public final void onPickerShown() {
        String pageName = getPageName();
        String eventPath = "";
        switch (scene) {
            case 0:
                eventPath = "/buyer_member.member_signup.country_code_window_exposure";
                break;
            case 1:
                eventPath = "/buyer_member.member_login.country_code_window_exposure";
                break;
            case 2:
                eventPath = "/buyer_member.member_forgot_password.country_code_window_exposure";
                break;
        }
        String trackPageId = getPageTrackId();
        HashMap<String, String> trackParams = buildTrackParams("");
        UtEventHelper.sendExposureEvent(pageName, eventPath, trackPageId, scene != 0 ? "signIn" : "signUp", trackParams);
    }

    @Override
    public final void onItemSelected() {
        String pageName = getPageName();
        String eventPath = "";
        switch (scene) {
            case 0:
                eventPath = "/buyer_member.member_signup.country_code_click";
                break;
            case 1:
                eventPath = "/buyer_member.member_login.country_code_click";
                break;
            case 2:
                eventPath = "/buyer_member.member_forgot_password.country_code_click";
                break;
        }
        String trackPageId = getPageTrackId();
        HashMap<String, String> trackParams = buildTrackParams("");
        UtEventHelper.sendClickEvent(pageName, eventPath, trackPageId, scene != 0 ? "signIn" : "signUp", trackParams);
    }

    @Override
    public final void onConfirm() {
        String pageName = getPageName();
        String eventPath = "";
        switch (scene) {
            case 0:
                eventPath = "/buyer_member.member_signup.country_code_window_confirm_click";
                break;
            case 1:
                eventPath = "/buyer_member.member_login.country_code_window_confirm_click";
                break;
            case 2:
                eventPath = "/buyer_member.member_forgot_password.country_code_window_confirm_click";
                break;
        }
        String trackPageId = getPageTrackId();
        // This is the only event that sends the chosen code. It reads the view, so
        // bindCountryCodeView must have run first.
        HashMap<String, String> trackParams = buildTrackParams(countryCodeView.getCodeStr());
        UtEventHelper.sendClickEvent(pageName, eventPath, trackPageId, scene != 0 ? "signIn" : "signUp", trackParams);
    }

    public CountryCodeController(final int scene) {
        this.scene = scene;
    }

    /**
     * Returns null when no login type is set; otherwise it returns a map with an optional "code"
     * entry and two flags. With loginType "sms" and an empty code the map is login_with_account
     * "0" and login_with_sms "1". A type other than "account" or "sms" sets both flags to "0".
     */
    private HashMap buildTrackParams(String countryCode) {
        if (TextUtils.isEmpty(loginType)) {
            return null;
        }
        HashMap trackParams = new HashMap();
        if (!TextUtils.isEmpty(countryCode)) {
            trackParams.put("code", countryCode);
        }
        trackParams.put("login_with_account", "account".equals(loginType) ? "1" : "0");
        trackParams.put("login_with_sms", "sms".equals(loginType) ? "1" : "0");
        return trackParams;
    }

    /**
     * Maps scene 0, 1 and 2 to a page name; any other scene returns an empty string, which also
     * empties the tracked page id.
     */
    private String getPageName() {
        String pageName = "";
        switch (scene) {
            case 0:
                pageName = "member_signup";
                break;
            case 1:
                pageName = "member_login";
                break;
            case 2:
                pageName = "member_forgot_password";
                break;
        }
        return pageName;
    }

    private String getPageTrackId() {
        return UtEventHelper.concatStrings(getPageName());
    }

    /**
     * Must run before onConfirm, which reads the view; a nonzero watchEnabled turns on the
     * visibility logic in onTextChange.
     */
    public final void bindCountryCodeView(CountryCodeView countryCodeView, int watchEnabled) {
        this.countryCodeView = countryCodeView;
        this.countryCodeView.setCountryCodeClickListener(this);
        this.watchEnabled = watchEnabled;
    }

    public final void setLoginType(String loginType) {
        this.loginType = loginType;
    }
}
