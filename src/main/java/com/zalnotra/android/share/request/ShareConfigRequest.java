/*
 * Request whose API name ends in build, at version 1.0. Only the name and version are fixed here,
 * through the LazMtopRequest constructor.
 */
package com.zalnotra.android.share.request;

import com.zalnotra.android.compat.network.LazMtopRequest;

/**
 * 分享配置请求
 *
 */
public class ShareConfigRequest extends LazMtopRequest {

  private static final String API_NAME = "mtop.arise.share.info.build";
  private static final String API_VERSION = "1.0";

  public ShareConfigRequest() {
    super(API_NAME, API_VERSION);
  }

}
