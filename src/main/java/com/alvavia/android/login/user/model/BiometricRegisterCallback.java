package com.alvavia.android.login.user.model;

public interface BiometricRegisterCallback {
}
