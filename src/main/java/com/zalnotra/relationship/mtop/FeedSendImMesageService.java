/*
 * Holds the client and the API name and version for sending a message, plus the listener contract
 * told of the send's outcome.
 */
package com.zalnotra.relationship.mtop;

import com.zalnotra.android.compat.network.LazMtopClient;

public class FeedSendImMesageService {
    public LazMtopClient client;
    public String LIKE_API_NAME = "mtop.lazada.comment.sendmessage";
    public String LIKE_API_VERSION = "1.0";
    public interface FeedSendListener {
         void onSuccess();
         void onFailed();
    }




}
