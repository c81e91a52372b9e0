/*
 * Holds the network client and the listener for report requests; no API name is kept here.
 */
package com.zalnotra.relationship.mtop;

import com.zalnotra.android.compat.network.LazMtopClient;

public class ReportService {

  public interface IReportListener {
    void onSuccess();

    void onFailure();
  }

  public LazMtopClient client;
  public IReportListener listener;

}
