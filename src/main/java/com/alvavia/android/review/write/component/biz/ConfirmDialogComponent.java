/*
 * Holds the texts of a confirm dialog, namely its title, message and both button labels. They are
 * read once from fields at construction, so later changes to the JSON node are not reflected by
 * the getters.
 */
package com.alvavia.android.review.write.component.biz;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.review.write.component.BaseComponent;
import com.taobao.highway.d_2;

public final class ConfirmDialogComponent extends BaseComponent {
    private final String title;
    private final String message;
    private final String cancelButtonText;
    private final String confirmButtonText;

    public final String getMessage() {
        return this.message;
    }

    public ConfirmDialogComponent(String tag, JSONObject data) {
        // fields is set by the base constructor, so super must run before these reads.
        super(tag, data);
        this.title = d_2.i("title", "", fields);
        this.message = d_2.i("message", "", fields);
        this.cancelButtonText = d_2.i("cancelButtonText", "", fields);
        this.confirmButtonText = d_2.i("confirmButtonText", "", fields);
    }

    public final String getCancelButtonText() {
        return this.cancelButtonText;
    }

    public final String getConfirmButtonText() {
        return this.confirmButtonText;
    }

    public final String getTitle() {
        return this.title;
    }
}
