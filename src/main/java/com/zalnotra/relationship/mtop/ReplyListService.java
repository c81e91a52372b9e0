/*
 * Holds the reply-list query API name and version, the network client and the listener that its
 * closure notifies.
 */
package com.zalnotra.relationship.mtop;

import com.zalnotra.android.compat.network.LazMtopClient;

public class ReplyListService {

  String apiName = "mtop.lazada.comment.queryCommentReplys";
  String apiVersion = "1.0";
  public LazMtopClient client;
  public IGetReplyListListener listener;

  public interface IGetReplyListListener {
    void onSuccess();

    void onFailure();
  }

}
