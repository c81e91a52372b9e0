/*
 * Header component whose only added behaviour is a title, looked up in fields on every call rather
 * than stored.
 */
package com.alvavia.android.review.write.component.biz;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.review.write.component.BaseComponent;
import com.taobao.highway.d_2;

public final class HeaderComponent2 extends BaseComponent {
    public HeaderComponent2(String tag, JSONObject data) {
        super(tag, data);
    }

    public final String getTitle() {
        return d_2.i("title", "", this.fields);
    }
}
