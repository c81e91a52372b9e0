/*
 * Checks a password field against a set of rules and shows the outcome in a rule list view.
 * bindViews supplies the field, the list and its adapter, and it must run before any callback or
 * validate call. Each path either resets the base rules to unmet (for empty text) or re-validates
 * them through filterRules. It then either hides the list when nothing is broken or hands the
 * rules to the adapter. Rules of valid type 0 must hold; rules of valid type 1 mark a violation
 * when they apply.
 */
package com.alvavia.android.login.user.validator.verify;

import android.text.Editable;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvavia.android.login.user.validator.verify.adapter.VerifyRuleAdapter;
import com.alvavia.android.login.user.validator.verify.entity.IVerifyRule;
import com.alvavia.android.login.user.validator.verify.entity.RetypeVerifyRuleImpl;
import com.alvavia.android.login.user.validator.verify.entity.VerifyRuleImpl;
import com.alvavia.android.login.widget.ClearableEditText;
import com.alvavia.android.login.widget.FieldInputView;
import com.zaldelio.android.R;

import java.util.ArrayList;
import java.util.List;

public final class PasswordRuleChecker implements ClearableEditText.OnEditUpdateCallback {

    private FieldInputView inputView;
    private RecyclerView resultList;
    private VerifyRuleAdapter ruleAdapter;
    /**
     * Reused by every filterRules call, which clears it first. The adapter copies its contents, so
     * reuse does not change a list already on screen.
     */
    private final ArrayList activeRules = new ArrayList<>();
    /**
     * Always listed, whether met or not.
     */
    private final ArrayList baseRules = new ArrayList<IVerifyRule>();
    /**
     * Listed only when they apply to the input.
     */
    private final ArrayList extraRules = new ArrayList<IVerifyRule>();

    /**
     * Adds four required rules (uppercase, lowercase, digit, at least eight characters) and two
     * violation rules (a whitespace character, 51 or more characters).
     */
    public PasswordRuleChecker() {
        baseRules.add(new VerifyRuleImpl(0, R.string.arise_login_valid_uppercase, "^(?=.*[A-Z]).+$"));
        baseRules.add(new VerifyRuleImpl(0, R.string.arise_login_valid_lowercase, "^(?=.*[a-z]).+$"));
        baseRules.add(new VerifyRuleImpl(0, R.string.arise_login_valid_min_number, "^(?=.*\\d).+$"));
        baseRules.add(new VerifyRuleImpl(0, R.string.arise_login_valid_min_length, ".{8,}$"));
        extraRules.add(new VerifyRuleImpl(1, R.string.arise_login_valid_space_character, "^(?=.*\\s).+$"));
        extraRules.add(new VerifyRuleImpl(1, R.string.arise_login_valid_max_length, ".{51,}$"));
    }

    /**
     * Retype mode: the single rule works with the given retype field, and there are no extra
     * rules.
     */
    public PasswordRuleChecker(@NonNull final FieldInputView retypeFieldInputView) {
        baseRules.add(new RetypeVerifyRuleImpl(retypeFieldInputView));
    }

    @Override
    public final void onFocusChange(boolean focusIn) {
        final String passwordStr = inputView.getInputText();
        // On focus in, the list is shown with the neutral colour for unmet rules. On focus out, it
        // is hidden when nothing is broken, or shown with the error colour.
        if (focusIn) {
            boolean empty = TextUtils.isEmpty(passwordStr);
            List rules = empty ? resetRules() : filterRules(passwordStr);
            ruleAdapter.setRules(rules, true);
        } else {
            ArrayList rules = filterRules(passwordStr);
            if (!hasInvalidRule(rules)) {
                ruleAdapter.clearRules();
                resultList.setVisibility(View.GONE);
                return;
            }
            ruleAdapter.setRules(rules, false);
        }
        resultList.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onTextChange(Editable editable) {
        if (editable == null) {
            return;
        }
        String s = editable.toString();
        List rules = TextUtils.isEmpty(s) ? resetRules() : filterRules(s);
        ruleAdapter.setRules(rules, true);
        resultList.setVisibility(View.VISIBLE);
    }

    /**
     * A required rule that is not valid, or a violation rule that is valid, makes the input
     * invalid. For example, four valid base rules plus a whitespace rule reported valid return
     * true. Other valid types are ignored, and an empty list returns false.
     */
    private static boolean hasInvalidRule(ArrayList rules) {
        boolean result;
        for (int i = 0; i < rules.size(); i++) {
            IVerifyRule rule = (IVerifyRule) rules.get(i);
            if (rule.getValidType() == 0) {
                if (!rule.isValid()) {
                    result = true;
                    return result;
                }
                continue;
            } else if (rule.getValidType() == 1) {
                if (rule.isValid()) {
                    result = true;
                    return result;
                }
                continue;
            } else {
                continue;
            }
        }
        return false;
    }

    /**
     * Returns the base rule list itself after marking every rule as not met, so empty input shows
     * all requirements unmet.
     */
    private List<IVerifyRule> resetRules() {
        for (int i = 0; i < baseRules.size(); i++) {
            ((IVerifyRule) baseRules.get(i)).setValidInput(false);
        }
        return baseRules;
    }

    private ArrayList filterRules(String passwordString) {
        activeRules.clear();
        for (int i = 0; i < baseRules.size(); i++) {
            IVerifyRule rule = (IVerifyRule) baseRules.get(i);
            rule.validate(passwordString);
            activeRules.add(rule);
        }
        for (int i = 0; i < extraRules.size(); i++) {
            IVerifyRule rule = (IVerifyRule) extraRules.get(i);
            // Added only when validate reports true for this input, so violations that do not
            // apply stay off the list.
            if (rule.validate(passwordString)) {
                activeRules.add(rule);
            }
        }
        return activeRules;
    }

    public final void bindViews(@NonNull FieldInputView inputView, @NonNull RecyclerView ruleListView, @NonNull VerifyRuleAdapter ruleAdapter) {
        this.inputView = inputView;
        this.resultList = ruleListView;
        this.ruleAdapter = ruleAdapter;
    }

    /**
     * Returns true only for non-empty input with no broken rule, and then hides the list. Empty
     * input shows all base rules unmet and returns false.
     */
    public final boolean validate(String str) {
        List rules;
        if (TextUtils.isEmpty(str)) {
            rules = resetRules();
        } else {
            rules = filterRules(str);
            if (!hasInvalidRule((ArrayList) rules)) {
                ruleAdapter.clearRules();
                resultList.setVisibility(View.GONE);
                return true;
            }
        }
        ruleAdapter.setRules(rules, false);
        resultList.setVisibility(View.VISIBLE);
        return false;
    }
}
