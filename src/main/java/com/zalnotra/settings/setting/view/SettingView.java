/*
 * Declares two view setters: one for login state and one for an email.
 */
package com.zalnotra.settings.setting.view;

public interface SettingView {

    public void setIsLogin(boolean isLogin);

    public void setLogoutEmail(String email);
}
