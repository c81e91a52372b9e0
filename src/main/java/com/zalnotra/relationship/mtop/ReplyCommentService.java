/*
 * Holds the reply API name and version, the network client and the listener that a closure
 * notifies.
 */
package com.zalnotra.relationship.mtop;

import com.zalnotra.android.compat.network.LazMtopClient;

public class ReplyCommentService {

  String apiName = "mtop.lazada.comment.sendreply";
  String apiVersion = "1.0";
  public IReplyCommentListener listener;
  public LazMtopClient client;

  public interface IReplyCommentListener {
    void onSuccess();

    void onFailure();
  }

}
