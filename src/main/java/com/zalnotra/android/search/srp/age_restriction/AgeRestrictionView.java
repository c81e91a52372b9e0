/*
 * View side of the age prompt: fills the dialog with a message's texts and shows it as a popup.
 */
package com.zalnotra.android.search.srp.age_restriction;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.zalnotra.android.search.srp.age_restriction.bean.AgeMessageBean;
import com.taobao.android.searchbaseframe.widget.IView;

public interface AgeRestrictionView extends IView<RelativeLayout, AgeRestrictionPresenter> {
    void showMessage(AgeMessageBean ageData);

    void showPopup(Activity activity);
}
