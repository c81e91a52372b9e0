package com.alvavia.android.review.preview.constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Holds the nested types that callers name as PreviewConstants.X.
 */
public final class PreviewConstants {
    /**
     * Not instantiable; the class only holds nested types.
     */
    private PreviewConstants() {
    }

    /**
     * Kept only in source, so the annotation marks vote-type values for readers and tools but is
     * absent at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ReviewVoteType {
    }
}
