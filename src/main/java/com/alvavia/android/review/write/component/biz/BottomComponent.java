/*
 * Holds the submit bar settings: the button text, the anonymous toggle's title and state, and an
 * optional hint dialog built on first request. The toggle starts from the isAnonymous field, can
 * be changed with setIsAnonymous, and is copied into the submitted input whenever getInputValue is
 * called.
 */
package com.alvavia.android.review.write.component.biz;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.review.write.component.BaseComponent;
import com.alvavia.android.review.write.component.entity.AnonymousHintEntity;
import com.taobao.highway.d_2;

public class BottomComponent extends BaseComponent {

    private final String submitButtonText;

    private final String anonymousTitle;

    private boolean anonymous;

    private AnonymousHintEntity anonymousHintEntity;

    public BottomComponent(String tag, JSONObject data) {
        super(tag, data);
        submitButtonText = d_2.i("submitButtonText", "", fields);
        anonymousTitle = d_2.i("anonymousTitle", "", fields);
        anonymous = d_2.d(fields, "isAnonymous");
    }

    @Override
    protected final void updateInputValue() {
        // Writing the flag here rather than in the setter means the payload carries the state as
        // it is at submit time.
        inputValue.put("isAnonymous", anonymous);
    }


    public AnonymousHintEntity getAnonymousHintEntity() {

        // Cached once built; when the hint dialog node is missing or empty nothing is cached, so
        // the lookup repeats and null is returned on each call.
        if (anonymousHintEntity != null) {
            return anonymousHintEntity;
        }
        JSONObject hintDialog = d_2.g(fields, "anonymousHintDialog");
        if (hintDialog != null && !hintDialog.isEmpty()) {
            anonymousHintEntity = new AnonymousHintEntity(hintDialog);
        }
        return anonymousHintEntity;
    }

    public String getAnonymousTitle() {
        return anonymousTitle;
    }

    public boolean getIsAnonymous() {
        return anonymous;
    }

    public String getSubmitButtonText() {
        return submitButtonText;
    }

    public void setIsAnonymous(boolean anonymous) {
        this.anonymous = anonymous;
    }
}
