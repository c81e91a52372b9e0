/*
 * One-method callback: showRetentionPopup takes a dialog id string and returns a boolean.
 */
package com.alvavia.android.payment.payment.interfaces;

public interface RetentionPopupCallback {
  boolean showRetentionPopup(String dialogId);
}
