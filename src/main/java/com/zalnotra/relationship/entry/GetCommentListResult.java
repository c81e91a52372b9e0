package com.zalnotra.relationship.entry;

import java.io.Serializable;

/** A page of a feed post's comments, as the comment list service answers it. Callers only check that the answer held one. */
public class GetCommentListResult implements Serializable {
}
