/*
 * Connects a MessageListView to a MsgCenterModel. View actions are forwarded to the model, and
 * model results come back through modelCallback, which passes each one to the view only while the
 * view is attached. setNodeId must be called before results can reach the view, because that is
 * where the model's listener is installed. Clicks and deletes also send tracking events built from
 * the node id and the item's data, and updateSocialEntry makes its own network request.
 */
package com.zalnotra.android.fastinbox.msg.presenter;

import android.text.TextUtils;

import androidx.preference.f_2;

import com.alibaba.fastjson.JSONObject;
import com.ali.ha.fulltrace.logger.MtopRequestHelper;
import com.zalnotra.android.compat.usertrack.UserTrackHelper;
import com.zalnotra.android.fastinbox.base.LazBasePresenter;
import com.zalnotra.android.fastinbox.msg.adapter.bo.ConversationBO;
import com.zalnotra.android.fastinbox.msg.model.MsgCenterCallback;
import com.zalnotra.android.fastinbox.msg.model.MsgCenterModel;
import com.zalnotra.android.fastinbox.msg.view.MessageListView;
import com.zalnotra.android.fastinbox.mtop.data.DinamicData;
import com.zalnotra.android.fastinbox.network.LazMsgboxMtopListener;
import com.zalnotra.android.fastinbox.network.LazMsgboxMtopRequest;
import com.zalnotra.android.fastinbox.tree.MessageBoxManager;
import com.zalnotra.android.fastinbox.tree.node.MessageVO;
import com.zalnotra.android.fastinbox.tree.node.SessionVO;
import com.zalnotra.msg.activity.MessageListActivity;
import com.zalnotra.nav.Dragon;
import com.taobao.message.common.code.Code;
import com.taobao.message.common.code.CodeHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import mtopsdk.mtop.domain.MtopResponse;

public final class MsgCenterPresenter extends LazBasePresenter<MessageListView, MsgCenterModel> {
    private String nodeId;
    /**
     * Each method forwards its list or item to the matching view method and skips it when the view
     * is detached.
     */
    private MsgCenterCallback modelCallback = new MsgCenterCallback() {
        @Override
        public final void showIMList(ArrayList messageList) {
            if (isViewAttached()) {
                getView().onShowIMList(messageList);
            }
        }

        @Override
        public final void showHeaderTabs(List<SessionVO> data) {
            if (isViewAttached()) {
                getView().onShowHeaderTabView(data);
            }
        }

        @Override
        public final void notifyDelete(MessageVO data, boolean isAll) {
            if (isViewAttached()) {
                getView().onNotifyDelete(data, isAll);
            }
        }



        @Override
        public final void showMessageList(ArrayList messageList) {
            if (isViewAttached()) {
                getView().onShowMessageList(messageList);
            }
        }

        @Override
        public final void showMessageError(ArrayList messageList) {
            if (isViewAttached()) {
                getView().onShowMessageError(messageList);
            }
        }

        @Override
        public final void showDinamic(DinamicData data) {
            if (isViewAttached()) {
                getView().onShowDinamic(data);
            }
        }

        @Override
        public final void showIMError(ArrayList messageList) {
            if (isViewAttached()) {
                getView().onShowIMError(messageList);
            }
        }

        @Override
        public final void notifyClick(MessageVO messageVO) {
            if (isViewAttached()) {
                getView().onNotifyClick(messageVO);
            }
        }
    };

    public MsgCenterPresenter(MessageListView borderView) {
        super(borderView);
    }

    public final void clearAllUnread() {
        initModel().clearAllUnread();
    }

    /**
     * Calls both sources; the model's flags for the current node decide which one actually loads.
     */
    public final void loadMore() {
        initModel().loadMore();
        initModel().loadMessageBox();
    }

    public final void removeMessage(String dataId) {
        initModel().removeMessage(dataId);
    }

    public final void initDataSource() {
        initModel().initDataSource();
    }

    /**
     * Refreshes both the IM conversations and the tree; as with loadMore, the node's flags decide
     * which of them run.
     */
    public final void refresh() {
        initModel().refresh();
        initModel().updateMessageBox();
    }

    public final void ensureLoaded() {
        initModel().ensureLoaded();
    }

    /**
     * Also attaches modelCallback, so model results reach the view only after this call.
     */
    public final void setNodeId(String nodeId) {
        this.nodeId = nodeId;
        initModel().setNodeId(nodeId);
        initModel().setListener(modelCallback);
    }

    public final void onMessageClick(MessageVO data) {
        // IM conversations open the chat screen and are tracked with im set to 1 and the
        // conversation's code; other messages follow their action URL instead.
        if (data instanceof ConversationBO) {
            ConversationBO imModel = (ConversationBO) data;
            MessageListActivity.launchActivity(context, imModel);
            String nodeId = this.nodeId;
            int flag = f_2.f;
            Objects.toString(imModel.getUniqueCode());
            Map<String, String> args = new HashMap<>();
            Code mCode = imModel.getUniqueCode();
            args.put("spm", f_2.n(nodeId) + ".messages." + CodeHelper.getCodeId(mCode));
            args.put("sessionId", nodeId);
            String card = String.valueOf(imModel.getCard());
            args.put("card", card);
            args.put("bizUnique", CodeHelper.getBizUnique(mCode));
            args.put("imId", MessageVO.getBizId(imModel));
            args.put("im", "1");
            UserTrackHelper.trackClick(f_2.o(nodeId), "click_message", null, args);
        } else {
            String actionUrl = data.actionUrl;
            // Navigation happens only for a non-empty action URL; the read mark and the tracking
            // below run either way.
            if (!TextUtils.isEmpty(actionUrl)) {
                String nodeId = this.nodeId;
                int flag = f_2.f;
                UserTrackHelper.updateSpm(f_2.n(nodeId) + ".messages." + data.getDataId());
                Dragon.navigate(context, actionUrl).start();
            }
            // An unread item, one whose read value is 0, is marked read through the shared
            // manager.
            if (data.getRead() == 0) {
                initModel().getClass();
                MessageBoxManager.getInstance().markRead(data.getDataId());
            }

            String nodeId = this.nodeId;
            int flag = f_2.f;
            data.getTemplateData();
            Map<String, String> args = new HashMap<>();
            String newUrl = data.getDataId();
            args.put("spm", f_2.n(nodeId) + ".messages." + newUrl);
            args.put("sessionId", nodeId);
            String card = String.valueOf(data.getCard());
            args.put("card", card);
            args.put("bizUnique", data.getBizUnique());
            args.put("tag", data.getExtraTag());
            UserTrackHelper.trackClick(f_2.o(nodeId), "click_message", null, args);
        }
    }

    /**
     * Conversations go through the model, which marks them read in the data source; other messages
     * are deleted through the shared manager. Both cases send a click_msgdelete tracking event
     * built from the node id.
     */
    public final void onMessageDelete(MessageVO data) {
        String mUrl;
        if (data instanceof ConversationBO) {
            initModel().removeConversation((ConversationBO) data);
            mUrl = nodeId;
            int flag = f_2.f;
            Map<String, String> args = new HashMap<>();
            Code mCode = ((ConversationBO) data).getUniqueCode();
            args.put("spm", f_2.n(mUrl) + ".click_msgdelete.1");
            args.put("sessionId", mUrl);
            String card = String.valueOf(data.getCard());
            args.put("card", card);
            args.put("bizUnique", CodeHelper.getBizUnique(mCode));
            args.put("imId", MessageVO.getBizId((ConversationBO) data));
            args.put("im", "1");
            UserTrackHelper.trackClick(f_2.o(mUrl), "click_msgdelete", CodeHelper.getCodeId(((ConversationBO) data).getUniqueCode()), args);
        } else {
            initModel().getClass();
            MessageBoxManager.getInstance().deleteMessage(data.getDataId());
            mUrl = nodeId;
            int flag = f_2.f;
            Map<String, String> args = new HashMap<>();
            args.put("spm", f_2.n(mUrl) + ".click_msgdelete.1");
            args.put("sessionId", mUrl);
            String card = String.valueOf(data.getCard());
            args.put("card", card);
            args.put("bizUnique", data.getBizUnique());
            args.put("tag", data.getExtraTag());
            UserTrackHelper.trackClick(f_2.o(mUrl), "click_msgdelete", data.getDataId(), args);
        }
    }

    public final void updateSocialEntry() {
        MsgCenterModel model = initModel();
        LazMsgboxMtopListener listener = new LazMsgboxMtopListener() {
            @Override
            public void onResultError(MtopResponse response, String ret) {
                // A request error always reports false to the view.
                if (isViewAttached()) {
                    getView().onUpdateSocialEntry(false);
                }
            }

            @Override
            public void onResultSuccess(JSONObject result) {
                // A null result, a missing module key or a count of zero all leave module at 0, so
                // the view gets true only when module is above zero.
                int module = 0;
                if (result != null) {
                    if (result.containsKey("module")) {
                        module = result.getIntValue("module");
                    }
                }
                if (isViewAttached()) {
                    getView().onUpdateSocialEntry(module > 0);
                }
            }

        };
        model.getClass();
        LazMsgboxMtopRequest request = new LazMsgboxMtopRequest("mtop.lazada.relationship.getFriendsRequestCount", "1.0");
        request.needEcode = true;
        // The reply arrives in the listener above, which updates the view only if it is still
        // attached.
        MtopRequestHelper.send(request, listener, null);
    }
}
