package com.zalnotra.relationship.entry;

import java.io.Serializable;

/** A comment or reply of a feed post, as the comment service answers it. Callers only check that the answer held one. */
public class CommentItem implements Serializable {
}
