/*
 * Extends AuthorizeView with two check-state update methods, taking an int or a boolean.
 */
package com.zalnotra.userauthorize.authorize.cookie;

import com.zalnotra.userauthorize.authorize.AuthorizeView;

public interface CookiesView extends AuthorizeView {
    public void updateCookieViewCheckState(int checkState);

    public void updateCookieViewCheckState(boolean checkState);
}
