/*
 * A final subclass of UploadStateCache that adds no members of its own.
 */
package com.alvavia.android.review.write.router;

import com.alvavia.android.review.core.basic.UploadStateCache;

public final class WriteReviewRouter extends UploadStateCache { }
