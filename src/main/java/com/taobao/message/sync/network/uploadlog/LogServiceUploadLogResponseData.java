package com.taobao.message.sync.network.uploadlog;

import java.io.Serializable;

/**
 * Upload response results
 *
 */
public class LogServiceUploadLogResponseData implements Serializable {
}
