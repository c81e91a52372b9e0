package com.taobao.message.sync.network.syncdata;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Response data synchronized
 * Used for network data parsing
 */
public class SyncDataResponse extends BaseOutDo {
  /**
   * getData returns this typed as Object, so readers cast it back.
   */
  private NetworkSyncDataModel data;

  @Override
  public Object getData() {
    return data;
  }

  public void setData(NetworkSyncDataModel data) {
    this.data = data;
  }
}
