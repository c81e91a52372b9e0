/*
 * Holds the network client, the result listener and the API name and version for a comment-list
 * query; CommentListServiceClosure reads the listener and the name fields.
 */
package com.zalnotra.relationship.mtop;

import com.zalnotra.android.compat.network.LazMtopClient;

public class CommentListService {


    public LazMtopClient client;

    public IGetCommentListListener listener;

    String queryApiName = "mtop.lazada.comment.querycomments";

    String queryApiVersion = "1.0";


    public interface IGetCommentListListener {
        void onSuccess();
        void onFailed();
    }


}
