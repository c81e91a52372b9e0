/*
 * Holds the client, the like and unlike API names and versions, and two listener contracts.
 * LikeListener is taken by the first and third closures, and UnlikeListener by the second and
 * fourth.
 */
package com.zalnotra.relationship.mtop;

import com.zalnotra.android.compat.network.LazMtopClient;

public class LikeService {
     public LazMtopClient client;
     public String LIKE_API_NAME = "mtop.lazada.universallike.like";
     public String LIKE_API_VERSION = "1.0";


     public String UN_LIKE_API_NAME = "mtop.lazada.universallike.unlike";
     public String UN_LIKE_API_VERSION = "1.0";



     public interface LikeListener {
         void onSuccess();
         void onFailed();
     }

    public interface UnlikeListener {
        void onSuccess();
        void onFailed();
    }


}
