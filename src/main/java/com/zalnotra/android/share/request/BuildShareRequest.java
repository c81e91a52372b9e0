/*
 * Request for the share API at version 1.0. Only the name and version are fixed here, through the
 * LazMtopRequest constructor.
 */
package com.zalnotra.android.share.request;

import com.zalnotra.android.compat.network.LazMtopRequest;

/**
 * 构建分享参数请求
 *
 */
public class BuildShareRequest extends LazMtopRequest {

  private static final String API_NAME = "mtop.arise.share.info.share";
  private static final String API_VERSION = "1.0";

  public BuildShareRequest() {
    super(API_NAME, API_VERSION);
  }

}
