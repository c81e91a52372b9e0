/*
 * Handles the follow-shop card: a content click sends a follow request built from the card's
 * content and logs a follow click, with this object receiving the request's outcome. Only failure
 * gives feedback, as a short toast; success is silent.
 */
package com.zalnotra.msg.component.messageflow.message.follow;

import android.content.Context;
import android.widget.Toast;

import com.zalnotra.android.compat.usertrack.UserTrackHelper;
import com.zalnotra.msg.component.messageflow.message.base.BaseMessageHandler;
import com.zalnotra.msg.component.messageflow.message.follow.datasource.MsgFollowDataSource;
import com.zalnotra.msg.ui.component.messageflow.message.follow.FollowContent;
import com.zalnotra.msg.ui.util.UTtracer;
import com.zaldelio.android.R;
import com.taobao.message.uicommon.model.Event;
import com.taobao.message.uicommon.model.MessageVO;

import java.util.HashMap;

public final class FollowMessage extends BaseMessageHandler implements MsgFollowDataSource.FollowListener {

    private MsgFollowDataSource dataSource;

    public FollowMessage(Context context) {
        super(context);
    }

    @Override
    public final boolean onEvent(Event e) {
        switch (e.name) {
            case "message_click_content":
                MessageVO msgVO = (MessageVO) e.object;
                // The MessageVO must be non-null and its content a FollowContent, since both are
                // used without checks.
                FollowContent content = (FollowContent) msgVO.content;

                // The data source is created on the first click and reused, so later clicks
                // replace its stored listener with this same handler.
                if (dataSource == null) {
                    dataSource = new MsgFollowDataSource();
                }

                HashMap<String, Object> statusParam = content.toMap(null);
                dataSource.requestFollow(content.actionUrl, content.action, statusParam, this);

                HashMap<String, String> trackMap = new HashMap<>();
                statusParam.put("shopId", content.shopId);
                statusParam.put("targetUserId", content.targetUserId);
                trackMap.put("action", content.action);
                trackMap.put("sellerId", content.sellerId);
                // The host Context must implement UTtracer, since its page name is read here;
                // otherwise the cast throws.
                UserTrackHelper.sendClickEvent(((UTtracer) context).getUTPageName(), "/Lazada_Store_Follow.im.followclick", null, trackMap);
                return true;

            default:
                return super.onEvent(e);
        }
    }

    @Override
    public void onFollowSucceeded() {
    }

    @Override
    public void onFollowFailed() {
        // Called from the request's error paths or when the response is not a MsgFollowResponse.
        String toastMsg = context.getResources().getString(R.string.im_static_follow_shop_failed);
        Toast.makeText(context, toastMsg, Toast.LENGTH_SHORT).show();
    }
}
