/*
 * Holds the network client used for deleting a comment; nothing else is kept.
 */
package com.zalnotra.relationship.mtop;

import com.zalnotra.android.compat.network.LazMtopClient;

public class DeleteCommentService {

    public LazMtopClient client;

}
