/*
 * Screen callbacks for loading account data: success delivers the list plus an isFullList flag,
 * failure carries no detail, and showNewToast shows a text.
 */
package com.alvavia.android.login.user.view;

import com.alvavia.android.login.core.basic.IView;
import com.alvavia.android.login.user.model.entity.AccountBean;

import java.util.List;

/**
 * Desc: 获取用户信息页面View
 */
public interface AccountRequestView extends IView {
    /**
     * 获取用户信息成功
     */
    void accountRequestSuccess(List<AccountBean> list, boolean isFullList);

    /**
     * 获取用户信息失败
     */
    void accountRequestFailed();

    void showNewToast(String content);
}
