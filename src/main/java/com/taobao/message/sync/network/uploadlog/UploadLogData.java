/*
 * Serializable log entry whose type holds TYPE_SYNC ("2") or TYPE_ACCS ("1"); the other fields are
 * free strings.
 */
package com.taobao.message.sync.network.uploadlog;

import java.io.Serializable;

/**
 * Upload log
 *
 */
public class UploadLogData implements Serializable {
  public static final String TYPE_SYNC="2";
  public static final String TYPE_ACCS="1";
  public String dataId;
  public String syncId;
  public String type;
  public String error;
  public String ext;
}
