// Stand-in for AliWeex's AliWXSDKInstance: a WXSDKInstance with a tag naming its host.
package com.alibaba.aliweex;

import android.content.Context;

import com.taobao.weex.WXSDKInstance;

public class AliWXSDKInstance extends WXSDKInstance {
    private final String tag;

    public AliWXSDKInstance(Context context, String tag) {
        super(context);
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }
}
