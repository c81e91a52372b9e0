/*
 * Holds the comment-sending API name and version, the network client and the listener that a
 * closure notifies.
 */
package com.zalnotra.relationship.mtop;

import com.zalnotra.android.compat.network.LazMtopClient;

public class SendCommentService {

  String apiName = "mtop.lazada.comment.sendcomment";
  String apiVersion = "1.0";
  public LazMtopClient client;
  public ISendCommentListener listener;

  public interface ISendCommentListener {
    void onFailure();

    void onSuccess();
  }

}
