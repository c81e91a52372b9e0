/*
 * Abstract sync task that carries an account's identity (id and type), a namespace, a data-type
 * string, an optional SyncContext, a task id and the list of BizModel records to process. Callers
 * fill the fields through the setters before invoking execute, which each subclass implements with
 * a SyncAttempt. The sync-id helpers read only the bizModels list.
 */
package com.taobao.message.sync.executor.inter;

import com.taobao.message.sync.common.SyncAttempt;
import com.taobao.message.sync.common.filter.FilterItem;
import com.taobao.message.sync.executor.BizModel;
import com.taobao.message.sync.sdk.model.body.SyncContext;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseTask implements FilterItem {
  protected int namespace;
  protected String syncDataType;
  /**
   * Stays false unless setNeedBroadcast changes it.
   */
  protected boolean needBroadcast=false;
  protected String accountId;
  protected int accountType;
  protected List<BizModel> bizModels;
  protected SyncContext syncContext = null;
  protected String taskId;

  public final boolean isNeedBroadcast() {
    return needBroadcast;
  }

  public String getAccountId() {
    return accountId;
  }

  public int getAccountType() {
    return accountType;
  }

  public List<BizModel> getBizModels() {
    return bizModels;
  }

  /**
   * Scans every model and keeps the largest sync id, starting from -1, so a null or empty list
   * gives -1. For sync ids 5, 9 and 3 the result is 9.
   */
  public long getMaxSyncId() {
    long maxSyncId = -1;
    if (bizModels != null && !bizModels.isEmpty()) {
      for (BizModel bizModel : bizModels) {
        if (bizModel.getSyncId() > maxSyncId) {
          maxSyncId = bizModel.getSyncId();
        }
      }
    }
    return maxSyncId;
  }

  public int getNamespace() {
    return namespace;
  }

  public SyncContext getSyncContext() {
    return syncContext;
  }

  public String getSyncDataType() {
    return syncDataType;
  }

  /**
   * Returns null when no list was set, and an empty list for an empty one. Otherwise the ids come
   * out in list order, e.g. models with ids 7 and 4 give [7, 4].
   */
  public List<Long> getSyncIds() {
    if (bizModels == null) {
      return null;
    }
    ArrayList<Long> rt = new ArrayList<>();
    for (BizModel bizModel : bizModels) {
      rt.add(bizModel.getSyncId());
    }
    return rt;
  }

  public String getTaskId() {
    return taskId;
  }

  /**
   * accountId is already a String, so this returns the same text. A null accountId becomes the
   * four-character string "null" rather than null.
   */
  public String getUserId() {
    return String.valueOf(accountId);
  }

  public void setAccountId(String accountId) {
    this.accountId = accountId;
  }

  public void setAccountType(int accountType) {
    this.accountType = accountType;
  }

  public void setBizModels(List<BizModel> bizModels) {
    this.bizModels = bizModels;
  }

  public void setNamespace(int namespace) {
    this.namespace = namespace;
  }

  public void setNeedBroadcast(boolean needBroadcast) {
    this.needBroadcast = needBroadcast;
  }

  public void setSyncContext(SyncContext syncContext) {
    this.syncContext = syncContext;
  }

  public void setSyncDataType(String syncDataType) {
    this.syncDataType = syncDataType;
  }

  public void setTaskId(String taskId) {
    this.taskId = taskId;
  }

  public abstract void execute(SyncAttempt syncAttempt);
}
