/*
 * Response wrapper whose getData narrows BaseOutDo's data to an AutoReplyInfo, so callers read the
 * auto-reply settings without a cast; setData stores it unchanged.
 */
package com.zalnotra.msg.ui.quickandautoreply.mtop;

import com.zalnotra.msg.ui.quickandautoreply.beans.AutoReplyInfo;
import com.taobao.message.kit.network.BaseOutDo;

public class GetAutoReplyResponse extends BaseOutDo {
    private AutoReplyInfo data;

    @Override
    public AutoReplyInfo getData() {
        return data;
    }

    public void setData(AutoReplyInfo data) {
        this.data = data;
    }
}
