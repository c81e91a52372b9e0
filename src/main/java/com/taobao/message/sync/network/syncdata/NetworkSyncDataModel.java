/*
 * Bean that a sync-pull response is parsed into. It holds the account and namespace the data
 * belongs to and the last sync id. Three maps share string keys: one maps each key to its pulled
 * DataSyncModel list, one maps it to a status number and one to a rebase status. size reports how
 * many records came back across all keys.
 */
package com.taobao.message.sync.network.syncdata;

import com.taobao.message.sync.sdk.model.DataSyncModel;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Data pull
 * As a response object parsed through Mtop
 *
 */
public class NetworkSyncDataModel implements Serializable {
  private String accountId;
  private int accountType;
  private int namespace;
  private long lastSyncId;
  /**
   * Each key maps to the records pulled for it; size sums the lengths of these lists.
   */
  private Map<String, List<DataSyncModel>> syncDataValuesMap;
  private Map<String, Long> syncDataStatusMap;


  private Map<String, Integer> syncRebaseStatusMap;
  public String getAccountId() {
    return accountId;
  }

  public int getAccountType() {
    return accountType;
  }

  public long getLastSyncId() {
    return lastSyncId;
  }

  public int getNamespace() {
    return namespace;
  }

  public Map<String, Long> getSyncDataStatusMap() {
    return syncDataStatusMap;
  }

  public Map<String, List<DataSyncModel>> getSyncDataValuesMap() {
    return syncDataValuesMap;
  }

  public Map<String, Integer> getSyncRebaseStatusMap() {
    return syncRebaseStatusMap;
  }

  public void setAccountId(String accountId) {
    this.accountId = accountId;
  }

  public void setAccountType(int accountType) {
    this.accountType = accountType;
  }

  public void setLastSyncId(long lastSyncId) {
    this.lastSyncId = lastSyncId;
  }

  public void setNamespace(int namespace) {
    this.namespace = namespace;
  }

  public void setSyncDataStatusMap(Map<String, Long> syncDataStatusMap) {
    this.syncDataStatusMap = syncDataStatusMap;
  }

  public void setSyncDataValuesMap(
      Map<String, List<DataSyncModel>> syncDataValuesMap) {
    this.syncDataValuesMap = syncDataValuesMap;
  }

  public void setSyncRebaseStatusMap(Map<String, Integer> syncRebaseStatusMap) {
    this.syncRebaseStatusMap = syncRebaseStatusMap;
  }

  /**
   * Returns 0 whenever either the status map or the values map is missing, even if the values map
   * holds records. Otherwise it adds up the list sizes and expects every list value to be
   * non-null. For example, {a:[x, y], b:[z]} gives 3.
   */
  public int size(){
    if(syncDataStatusMap == null || syncDataValuesMap == null){
      return 0;
    }
    int count = 0;
    for(Map.Entry<String, List<DataSyncModel>> entity : syncDataValuesMap.entrySet()){
      count += entity.getValue().size();
    }
    return count;
  }
}
