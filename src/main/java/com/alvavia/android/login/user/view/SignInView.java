package com.alvavia.android.login.user.view;

/**
 * Desc: 一键登录页(手机号/账号密码切换)的View，与密码登录页的回调相同
 */
public interface SignInView extends LoginView {
}
