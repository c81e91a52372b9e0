package com.zalnotra.android.search.srp.disclaimer;

import com.taobao.android.searchbaseframe.widget.IPresenter;

/**
 * Presenter that records the user's answer to the disclaimer.
 */
public interface DisclaimerPresenter extends IPresenter<DisclaimerView, DisclaimerWidget> {
    /**
     * true means later results should not show the disclaimer again.
     */
    void setRememberChoice(boolean rememberChoice);

    void onDisclaimerConfirmed();

    void onDisclaimerDeclined();
}
