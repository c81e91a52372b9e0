/*
 * View side of the disclaimer: showMessage fills the prompt's texts, and showPopup shows it over
 * the given activity.
 */
package com.zalnotra.android.search.srp.disclaimer;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.zalnotra.android.search.srp.disclaimer.bean.DisclaimerBean;
import com.taobao.android.searchbaseframe.widget.IView;

public interface DisclaimerView extends IView<RelativeLayout, DisclaimerPresenter> {
    void showMessage(DisclaimerBean disclaimer);

    void showPopup(Activity activity);
}
