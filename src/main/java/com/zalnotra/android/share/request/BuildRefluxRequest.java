/*
 * Request for the share reflux API at version 1.0. Only the name and version are fixed here,
 * through the LazMtopRequest constructor.
 */
package com.zalnotra.android.share.request;

import com.zalnotra.android.compat.network.LazMtopRequest;

/**
 * 构建返流分享参数请求
 *
 */
public class BuildRefluxRequest extends LazMtopRequest {

  private static final String API_NAME = "mtop.arise.share.info.reflux";
  private static final String API_VERSION = "1.0";

  public BuildRefluxRequest() {
    super(API_NAME, API_VERSION);
  }

}
