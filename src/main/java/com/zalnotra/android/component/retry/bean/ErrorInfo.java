/*
 * Serializable holder for an error page's title, message, action, error code, page API, trace id
 * and display options; all fields are public and mutable.
 */
package com.zalnotra.android.component.retry.bean;

import java.io.Serializable;

public class ErrorInfo implements Serializable {
  public String action;
  public boolean successMode;
  public String errorCode;
  public String pageAPI;
  public String eagleEyeTraceId;
  public String title;
  public String message;
  /**
   * Stays false unless the eight-argument constructor sets it.
   */
  public boolean shouldSkipAutoRetry = false;
  /**
   * Neither constructor sets it, so it is 0 until setImageViewID is called.
   */
  public int imageViewID;

  public String ccoButtonTitle = null;
  public String ccoButtonLink = null;
  /**
   * Boxed Integers that default to 0 and can also be set to null.
   */
  public Integer paddingTop = 0, paddingRight = 0, paddingLeft = 0, paddingBottom = 0;

  public ErrorInfo(String title, String message, String action, boolean successMode, String errorCode, String pageAPI, String eagleEyeTraceId) {
    this.title = title;
    this.message = message;
    this.action = action;
    this.successMode = successMode;
    this.errorCode = errorCode;
    this.pageAPI = pageAPI;
    this.eagleEyeTraceId = eagleEyeTraceId;
  }

  public ErrorInfo(String title, String message, String action, boolean successMode, String errorCode, String pageAPI, String eagleEyeTraceId, boolean shouldSkipAutoRetry) {
    this.title = title;
    this.message = message;
    this.action = action;
    this.successMode = successMode;
    this.errorCode = errorCode;
    this.pageAPI = pageAPI;
    this.eagleEyeTraceId = eagleEyeTraceId;
    this.shouldSkipAutoRetry = shouldSkipAutoRetry;
  }

  public int getImageViewID() {
    return imageViewID;
  }

  public void setImageViewID(int imageViewID) {
    this.imageViewID = imageViewID;
  }
}
