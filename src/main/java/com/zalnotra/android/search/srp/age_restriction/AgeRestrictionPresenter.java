/*
 * Actions the age popup reports back: the user's remember choice, and confirmation or decline of
 * the age.
 */
package com.zalnotra.android.search.srp.age_restriction;

import com.taobao.android.searchbaseframe.widget.IPresenter;

public interface AgeRestrictionPresenter extends IPresenter<AgeRestrictionView, AgeRestrictionWidget> {
    void setRememberChoice(boolean rememberChoice);

    void onAgeConfirmed();

    void onAgeDeclined();
}
