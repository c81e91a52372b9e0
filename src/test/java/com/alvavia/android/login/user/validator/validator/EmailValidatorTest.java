/*
 * Checks EmailValidator on four addresses: one with a dotted domain passes. A domain without a
 * dot, a one-letter last domain part and two '@' signs each fail.
 */
package com.alvavia.android.login.user.validator.validator;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class EmailValidatorTest {

    @Test
    public void acceptsAnAddressWithDomainAndRejectsOthers() {
        assertTrue(new EmailValidator("buyer@shop.example.com").isValidEmail());
        assertFalse(new EmailValidator("buyer@localhost").isValidEmail());
        assertFalse(new EmailValidator("buyer@shop.c").isValidEmail());
        assertFalse(new EmailValidator("a@b@shop.com").isValidEmail());
    }
}
