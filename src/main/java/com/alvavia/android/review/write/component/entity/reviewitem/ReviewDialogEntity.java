/*
 * Holds the title, message, button texts and confirm link of a review dialog. Each is set once by
 * a d_2.i call that gets the key and an empty string. All fields are final and only getters are
 * exposed, so an instance cannot change after it is built.
 */
package com.alvavia.android.review.write.component.entity.reviewitem;

import com.alibaba.fastjson.JSONObject;
import com.taobao.highway.d_2;

public final class ReviewDialogEntity {
    private final String cancelButtonText;
    private final String confirmButtonText;
    private final String confirmUrl;
    private final String message;
    private final String title;

    public ReviewDialogEntity(JSONObject dialogObject) {
        this.title = d_2.i("title", "", dialogObject);
        this.message = d_2.i("message", "", dialogObject);
        this.cancelButtonText = d_2.i("cancelButtonText", "", dialogObject);
        this.confirmButtonText = d_2.i("confirmButtonText", "", dialogObject);
        this.confirmUrl = d_2.i("confirmUrl", "", dialogObject);
    }

    public final String getCancelButtonText() {
        return this.cancelButtonText;
    }

    public final String getConfirmButtonText() {
        return this.confirmButtonText;
    }

    public final String getConfirmUrl() {
        return this.confirmUrl;
    }

    public final String getMessage() {
        return this.message;
    }

    public final String getTitle() {
        return this.title;
    }
}
