/*
 * Calls each static FormValidator check with a recording form that implements the three error
 * callbacks. It asserts both the returned boolean and which callback ran: a clear stores 0, an
 * error stores its message id. One test covers each of full name, mobile and verification code.
 */
package com.alvavia.android.login.user.validator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alvavia.android.login.user.validator.callback.FullNameErrorCallback;
import com.alvavia.android.login.user.validator.callback.MobileErrorCallback;
import com.alvavia.android.login.user.validator.callback.VerifyCodeErrorCallback;
import com.zaldelio.android.R;

import org.junit.Test;

/** The sign-up form's checks: each reports one outcome to the form, a clear or an error message. */
public class FormValidatorTest {

    /** Records what the validator reported: 0 for a clear, else the message id shown. */
    static class Form implements FullNameErrorCallback, MobileErrorCallback, VerifyCodeErrorCallback {
        /**
         * -1 marks that no callback ran yet, as opposed to 0 for a clear.
         */
        int shown = -1;

        @Override public void showInvalidFullName(int messageId) { shown = messageId; }
        @Override public void clearInvalidFullNameError() { shown = 0; }
        @Override public void showInvalidMobile(int messageId) { shown = messageId; }
        @Override public void clearInvalidMobileError() { shown = 0; }
        @Override public void showInvalidVerifyCode(int messageId) { shown = messageId; }
        @Override public void clearInvalidVerifyCodeError() { shown = 0; }
    }

    /**
     * Asserts that validateFullName returns the expected result on a fresh form, and returns what
     * that form recorded.
     */
    private static int fullName(String value, boolean valid) {
        Form form = new Form();
        assertEquals(valid, FormValidator.validateFullName(value, form));
        return form.shown;
    }

    @Test
    public void fullNameIsRequiredTrimmedAndFreeOfSymbols() {
        // "  Jo  " is trimmed to "Jo"; two letters pass and the error is cleared.
        assertEquals(0, fullName("  Jo  ", true));
        // Whitespace alone counts as empty and gets the required-field message, not the
        // name-format one.
        assertEquals(R.string.arise_login_valid_field_require_error, fullName("   ", false));
        assertEquals(R.string.arise_login_valid_full_name_error, fullName("J", false));
        // A one-letter name and a name with '@' both get the name-format message.
        assertEquals(R.string.arise_login_valid_full_name_error, fullName("J@ne", false));
    }

    @Test
    public void mobileIsRequiredAndDigitsOnly() {
        // One form is reused; each call overwrites shown, so every assertion reads the latest
        // outcome.
        Form form = new Form();
        // Spaces around the digits are accepted.
        assertTrue(FormValidator.validateMobile(" 0812345678 ", form));
        assertEquals(0, form.shown);
        assertFalse(FormValidator.validateMobile("", form));
        assertEquals(R.string.arise_login_valid_field_require_error, form.shown);
        // A plus sign and an inner space fail with the account hint message.
        assertFalse(FormValidator.validateMobile("+62 812", form));
        assertEquals(R.string.arise_login_valid_account_hint, form.shown);
    }

    @Test
    public void verifyCodeIsExactlySixDigits() {
        Form form = new Form();
        assertTrue(FormValidator.validateVerifyCode("123456", form));
        assertEquals(0, form.shown);
        // Seven digits fail on length.
        assertFalse(FormValidator.validateVerifyCode("1234567", form));
        assertEquals(R.string.arise_login_valid_verify_code_length_error, form.shown);
        // Null gets the required-field message, like an empty value.
        assertFalse(FormValidator.validateVerifyCode(null, form));
        assertEquals(R.string.arise_login_valid_field_require_error, form.shown);
    }
}
