/*
 * Holder for a log-upload call: API name, version, access key, access token and the log list as a
 * single string. The key and token are filled from e_2.q() and e_2.r() when an instance is
 * created, and the setters can replace any value.
 */
package com.taobao.message.sync.network.uploadlog;

import com.alibaba.motu.tbrest.utils.e_2;

/**
 * Upload log request information
 *
 */
public class LogServiceUploadLogRequest {
  /**
   * No default value, so it stays null until setAPI_NAME is called; getAPI_NAME and setAPI_NAME
   * read and write this field.
   */
  private String apiName;
  private String version = "1.0";


  private String accessKey = e_2.q();
  private String logList= null;
  private String accessToken = e_2.r();


  public String getAPI_NAME() {
    return apiName;
  }

  public String getAccessKey() {
    return accessKey;
  }

  public String getAccessToken() {
    return accessToken;
  }

  public String getLogList() {
    return logList;
  }

  public String getVERSION() {
    return version;
  }

  public void setAPI_NAME(String apiName) {
    this.apiName = apiName;
  }

  public void setAccessKey(String accessKey) {
    this.accessKey = accessKey;
  }

  public void setAccessToken(String accessToken) {
    this.accessToken = accessToken;
  }

  public void setLogList(String logList) {
    this.logList = logList;
  }

  public void setNEED_ECODE(boolean NEED_ECODE) {
  }

  public void setNEED_SESSION(boolean NEED_SESSION) {
  }

  public void setVERSION(String VERSION) {
    this.version = VERSION;
  }
}
