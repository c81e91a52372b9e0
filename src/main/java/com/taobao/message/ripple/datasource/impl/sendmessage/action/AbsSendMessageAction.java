/*
 * Runs the send pipeline for a batch of chat messages. It calls the subclass prepareMessages,
 * checks that all messages share one template type, builds summaries, runs an optional per-type
 * hook, calls the subclass saveToLocalDB and runs the hook again before the send. It then makes
 * one batch network request, and its callback writes the outcome back onto the stored messages.
 * The listener hears of the prepared list, the save, and the final success or failure. Downgrade,
 * remote-hook and network failures go through handleMessageError, which re-saves the stored list.
 */
package com.taobao.message.ripple.datasource.impl.sendmessage.action;

import android.os.SystemClock;
import android.taobao.windvane.util.DisplayUtils;
import android.taobao.windvane.util.MapUtils;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ali.ha.fulltrace.UtTrackHelper;
import com.alibaba.android.dingtalk.anrcanary.base.utils.AppUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.alibaba.motu.tbrest.utils.TbrestHelper;
import com.google.android.gms.internal.icing.a_2;
import com.zalnotra.android.chameleon.ChameleonDimens;
import com.taobao.message.common.code.Code;
import com.taobao.message.common.code.CodeHelper;
import com.taobao.message.common.code.SessionCodeHelper;
import com.taobao.message.common.inter.service.listener.GetResultListener;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.network.CallbackRegistry;
import com.taobao.message.kit.network.MainThreadResultListener;
import com.taobao.message.orm_common.model.ChatMessageBody;
import com.taobao.message.orm_common.model.MessageModel;
import com.taobao.message.ripple.ProtocolHandlerRegistry;
import com.taobao.message.ripple.RippleKeyResolver;
import com.taobao.message.ripple.datasource.impl.sendmessage.SendMessageHook;
import com.taobao.message.ripple.datasource.impl.sendmessage.SendMessageHookRegistry;
import com.taobao.message.ripple.db.dao.MessageDao;
import com.taobao.message.ripple.listener.RippleResultListener;
import com.taobao.message.ripple.network.batchsendmessage.ImMessageBatchSendImMessageRequest;
import com.taobao.message.ripple.network.batchsendmessage.SendImMessageData;
import com.taobao.message.ripple.network.sendmessage.SendIMMessageResponseData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发送消息处理基类
 */
public abstract class AbsSendMessageAction {
    private static final String TAG = "AbsSendMessageAction";

    protected MessageDao messageDao;
    /**
     * Filled on a 200 response from the sent list, keyed by the client part of each message code.
     * Response items are looked up here by bizUnique.
     */
    private HashMap messageByBizUnique;
    /**
     * Filled on a 200 response from the saved list, keyed by getClientCode. A response item is
     * applied only if its bizUnique is found in both maps.
     */
    private HashMap messageByClientCode;
    /**
     * Wall-clock start of the latest sendMessage call, used only for the success log's elapsed
     * time.
     */
    private long sendStartTime = 0L;

    /**
     * Request payload with one entry per sent message. It is reused and cleared on each call, and
     * the callback reads it again on a non-200 result to track each bizUnique as failed.
     */
    private ArrayList sendImMessageDataList;

    /**
     * 消息预处理
     */
    protected abstract List<MessageModel> prepareMessages(List<MessageModel> msgs, GetResultListener<List<MessageModel>, Object> listener, CallContext context);


    /**
     * 入本地DB处理
     */
    protected abstract List saveToLocalDB(List<MessageModel> msgs, CallContext context);


    /**
     * 子类需要通过super传一个messageDao
     */
    protected AbsSendMessageAction(MessageDao messageDao) {
        this.messageDao = messageDao;
        messageByBizUnique = new HashMap();
        messageByClientCode = new HashMap();
    }

    /**
     * 发消息流程
     */
    public final void sendMessage(@NonNull List<MessageModel> msgs, @Nullable GetResultListener<List<MessageModel>, Object> listener, @NonNull CallContext context) {
        DisplayUtils.log(1, TAG, "sendMessage");
        // Two clocks are kept: sendStartTime feeds the success log, while the elapsed-realtime
        // startTime feeds the network cost and is passed to the tracking calls.
        sendStartTime = System.currentTimeMillis();
        final long startTime = SystemClock.elapsedRealtime();

        //hookParamsMap用来在发消息流程中传递属性
        final HashMap<String, Object> hookParamsMap = new HashMap<>();

        //参数校验
        List<MessageModel> targetMessages = prepareMessages(msgs, listener, context);
        // A null or empty result ends the call here without any listener callback from this
        // method. The resend subclass reports its own failure before returning null.
        if (targetMessages == null || targetMessages.isEmpty()) {
            return;
        }
        //查看消息类型是不是都一样
        boolean checkMsgTemplateType = true;
        // templateType ends up as the first message's type. It later becomes the request's
        // template id and the messageType stat dimension.
        int templateType = -1;
        // Example: types 5, 5, 7 set templateType to 5 and clear the flag at the third message. A
        // message whose body is null or not a ChatMessageBody clears it at once.
        for (MessageModel message : targetMessages) {
            if (message.getBody() == null || !(message.getBody() instanceof ChatMessageBody)) {
                checkMsgTemplateType = false;
                break;
            }
            if (templateType == -1) {
                templateType = message.getBody().getTemplateType();
            } else {
                if (message.getBody().getTemplateType() != templateType) {
                    checkMsgTemplateType = false;
                    break;
                }
            }
        }

        //一批消息不是同一类型时抛错
        if (!checkMsgTemplateType) {
            // Under the provider flag a mixed batch throws. Otherwise the call returns quietly,
            // with nothing saved or reported.
            if (TbrestHelper.isProviderFlagOne()) {
                throw new IllegalStateException("checkMessagesType error, msgs = " + targetMessages);
            }
            return;
        }


        //会话摘要处理
        for (MessageModel m : targetMessages) {
            ChatMessageBody messageBody = m.getBody();
            // The resolver registered for the message's own template type builds the summary. A
            // missing resolver or an empty result leaves the existing summary unchanged.
            RippleKeyResolver<MessageModel, CallContext> keyResolver = ProtocolHandlerRegistry.getHandler(messageBody.getTemplateType());
            if (keyResolver != null) {
                String summary = keyResolver.buildKey(m, context);
                if (!TextUtils.isEmpty(summary)) {
                    //会话实体摘要
                    m.setSummary(summary);
                }
            }
        }

        //把临时消息列表通知给监听方
        RippleResultListener resultListener = (RippleResultListener)listener;
        // The listener is cast unconditionally, so it must be a RippleResultListener. It first
        // receives a listClone of the prepared list, before any save.
        resultListener.onListUpdated(MessageModel.listClone(targetMessages));

        //消息入库前判断
        final SendMessageHook<List<MessageModel>, CallContext> hook = SendMessageHookRegistry.getInstance().getHook(targetMessages.get(0).getBody().getTemplateType());
        // The hook is chosen by the first message's type, which the check above makes common to
        // the whole batch. The same hook and hookParamsMap serve both hook steps, so values put in
        // before the save reach hookBeforeSendRemote and the success stats.
        if (hook != null) {
            // The hook may return a different list, which replaces targetMessages for the save and
            // the send. A null or empty list fails the call before anything is saved.
            targetMessages = (List<MessageModel>) hook.hookBeforeSaveToLocalDB(targetMessages, context, hookParamsMap);
            if (targetMessages == null || targetMessages.isEmpty()) {
                listener.onFailure(context, "error_sendMsg_DB"
                    , "hookBeforeSaveToLocalDB return false");
                return;
            }
        }

        //消息入库
        String successMsg;
        // The returned list is what the callback and handleMessageError write back later, while
        // targetMessages is what gets sent. The two differ only if the remote hook replaces the
        // list.
        final List<MessageModel> saveToLocalList = saveToLocalDB(targetMessages, context);
        //入库结果通知给监听方
        if (saveToLocalList != null) {
            // onListLoaded gets a listClone of targetMessages, not of the returned list. A null
            // save result gives onFinish instead, and the call then stops below.
            resultListener.onListLoaded(MessageModel.listClone(targetMessages));
        } else {
            resultListener.onFinish();
        }

        // An empty, non-null save result also stops here, after onListLoaded has already fired.
        if (saveToLocalList == null || saveToLocalList.isEmpty()) {
            return;
        }
        // In downgrade mode the saved messages are failed through handleMessageError and nothing
        // is sent.
        if (ConfigManager.getInstance().getConfigurableInfoProvider().isDowngrade()) {
            successMsg = "send message is downgrade";
            handleMessageError(
                "error_sendMsg"
                , successMsg
                ,context
                ,saveToLocalList
                ,listener);
            return;
        }
        //消息发送前处理
        if (hook != null) {
            // A null or empty result fails the already-stored messages with code error_sendMsg_DB.
            // They are re-saved through handleMessageError rather than dropped.
            targetMessages = (List<MessageModel>) hook.hookBeforeSendRemote(targetMessages, context, hookParamsMap);
            if (targetMessages == null || targetMessages.isEmpty()) {
                successMsg = "hookBeforeSendRemote return false";
                handleMessageError("error_sendMsg_DB", successMsg, context, saveToLocalList, listener);
                return;
            }
        }

        //发送消息给服务端
        final List<MessageModel> sendMsgList = targetMessages;
        //prepare ImMessageDataList
        String template_api_name = (String) a_2.b("batch_send_message_api_key");
        // If no API name is found under this key, the call throws under the provider flag.
        // Otherwise it returns after the save, with no failure reported to the listener.
        if (TextUtils.isEmpty(template_api_name)) {
            if (TbrestHelper.isProviderFlagOne()) {
                throw new IllegalArgumentException("send_message_api_key api not registered");
            }
            return;
        }
        if (sendImMessageDataList == null) {
            sendImMessageDataList = new ArrayList();
        } else {
            sendImMessageDataList.clear();
        }

        for (MessageModel m : sendMsgList) {
            ChatMessageBody messageBody = m.getBody();
            SendImMessageData imMessageData = new SendImMessageData();
            imMessageData.sessionId = SessionCodeHelper.getSessionId(m.getSessionCode());
            imMessageData.content = messageBody.getTemplateData();
            imMessageData.templateId = messageBody.getTemplateType();
            imMessageData.ext = m.getExt();
            // bizUnique is the client part of the message code. The response echoes it, and the
            // callback uses it to find the message in both lookup maps.
            imMessageData.bizUnique = CodeHelper.getClientCode(m.getMessageCode());
            sendImMessageDataList.add(imMessageData);
            //记录日志
            ConfigManager.getInstance().getLogAdapter().log(TAG
                , UtTrackHelper.startBuilder("prepare_send_message")
                .append(m.toString())
                .toString());
        }

        //Mtop发消息
        final int finalTemplateType = templateType;
        ImMessageBatchSendImMessageRequest request = new ImMessageBatchSendImMessageRequest();
        request.setAPI_NAME(template_api_name);
        // The whole batch is sent with the first message's template type, which the earlier check
        // makes common to all.
        request.setTemplateId(templateType);
        request.setImMessages(JSON.toJSONString(sendImMessageDataList, SerializerFeature.DisableCircularReferenceDetect));
        // The result arrives on a MainThreadResultListener. The code below reads the saved list,
        // the sent list, hookParamsMap and the start times captured in this call.
        CallbackRegistry.getInstance().getCallback(1).send(request.toRequestMap(), new MainThreadResultListener() {
            @Override
            public void onResult(int resultCode, Map<String, Object> data) {
                int sendMessageMtopResourceCode;
                long mtopCost = 0L;
                String errorMsg = "";
                String method = "";
                List<MessageModel> localList = saveToLocalList;
                // Only code 200 can succeed. The data must also hold a non-empty responseData JSON
                // string whose parsed result list is non-empty; every other outcome ends in
                // handleMessageError.
                if (200 == resultCode) {
                    sendMessageMtopResourceCode = 0;
                    mtopCost = SystemClock.elapsedRealtime() - startTime;
                    ConfigManager.getInstance().getLogAdapter().log(TAG
                        , UtTrackHelper.startBuilder("Send message success 耗时：")
                        .append(System.currentTimeMillis() - sendStartTime)
                        .toString());
                    // Both index steps first set status 13 on every indexed message. Items the
                    // response confirms then move to status 0, so unmatched messages keep 13 when
                    // re-saved.
                    indexByBizUnique(sendMsgList);
                    indexByClientCode(saveToLocalList);
                    if (data != null && !data.isEmpty()) {
                        String dataJson = (String)data.get("responseData");
                        if (!TextUtils.isEmpty(dataJson)) {
                            // The try also covers the database write and the listener calls below,
                            // so an exception there is reported as a parse error too.
                            try {
                                SendIMMessageResponseData rspData = JSON.parseObject(dataJson
                                    , SendIMMessageResponseData.class);
                                if (rspData != null && rspData.result != null && !rspData.result.isEmpty()) {
                                    for (SendIMMessageResponseData.ResponseItem item : rspData.result) {
                                        MessageModel sendingMessage = (MessageModel)messageByBizUnique.get(item.bizUnique);
                                        MessageModel localSavedMessage = (MessageModel)messageByClientCode.get(item.bizUnique);
                                        // An item is applied only if it reports success and its
                                        // bizUnique is in both maps. The sent message then gets a
                                        // new Code from the server messageId and its existing
                                        // client code, and the saved message gets the messageId.
                                        if (sendingMessage != null && item.success && localSavedMessage != null) {
                                            //服务端返回的消息id
                                            sendingMessage.setMessageCode(new Code(item.messageId, CodeHelper.getClientCode(sendingMessage.getMessageCode())));
                                            localSavedMessage.setMessageId(item.messageId);

                                            //设置对端账号类型
                                            sendingMessage.setReceiverAccountType(item.toAccountType);
                                            localSavedMessage.setReceiverAccountType(item.toAccountType);
                                            //设置对端id
                                            sendingMessage.setReceiverId(item.toUserId);
                                            localSavedMessage.setReceiverId(item.toUserId);

                                            //设置messageModel sendTime
                                            if(item.currentTime != null){
                                                sendingMessage.setSendTime(item.currentTime);
                                                localSavedMessage.setSendTime(item.currentTime);
                                            }

                                            //发送成功状态
                                            sendingMessage.setStatus(0);
                                            localSavedMessage.setStatus(0);

                                            //发送成功埋点
                                            if (ConfigManager.getInstance().getMessageUTTrackProvider() != null) {
                                                TbrestHelper.triggerProviderActionOne();
                                                ConfigManager.getInstance().getMessageUTTrackProvider().trackSendSuccess(localSavedMessage.getMessageId(), localSavedMessage.getReceiverId(), localSavedMessage.getSenderId(), startTime + "", "buyerToSeller");
                                            }
                                        }
                                    }
                                    long saveDBStartTime = System.currentTimeMillis();
                                    // The saved list, not the sent list, is written back, so
                                    // server results reach the database only through messages
                                    // matched in messageByClientCode.
                                    boolean result = messageDao.replaceBatch(saveToLocalList);
                                    long saveDBCost = System.currentTimeMillis() - saveDBStartTime;
                                    // A null listener skips the notification, but the stats below
                                    // still run.
                                    if (listener != null) {
                                        if (result) {
                                            listener.onSuccess(MessageModel.listClone(sendMsgList), context);
                                        } else {
                                            ConfigManager.getInstance().getLogAdapter().log(TAG, "MessageModel save to DB error");
                                            errorMsg = "MessageModel save to DB error";
                                            listener.onFailure(context, "error_sendMsg_DB", errorMsg);
                                        }
                                    }
                                    if (result) {
                                        ChameleonDimens.commitSuccess("send_message");
                                        //统一埋点
                                        long cost = AppUtils.now() - startTime;
                                        String fileSizeStr = MapUtils.getString(hookParamsMap, "uploadSize");
                                        double fileUploadCost = -1;
                                        // uploadTime counts only if a hook stored a Double. A
                                        // missing value (null unboxing) or another type throws
                                        // inside the try and leaves -1.
                                        try {
                                            fileUploadCost = (double)hookParamsMap.get("uploadTime");
                                        } catch (Exception e) {
                                        }
                                        HashMap<String, String> dims = new HashMap<String, String>();
                                        dims.put("messageType", String.valueOf(finalTemplateType));
                                        // Attachment size and attachment cost are added only when
                                        // both a non-empty uploadSize and a usable uploadTime are
                                        // present.
                                        if (!TextUtils.isEmpty(fileSizeStr) && -1 != fileUploadCost) {
                                            dims.put("attachmentSize", fileSizeStr);
                                        }
                                        HashMap<String, Double> values = new HashMap<String, Double>();
                                        values.put("timeCost", (double)cost);
                                        if (!TextUtils.isEmpty(fileSizeStr) && -1 != fileUploadCost) {
                                            values.put("attachmentTimeCost", fileUploadCost);
                                        }
                                        values.put("im_monitor_dimen_message_send_mtop", (double)mtopCost);
                                        values.put("im_monitor_dimen_message_send_db", (double)saveDBCost);
                                        ChameleonDimens.commitStat("send_message_cost", dims, values);
                                    } else {
                                        ConfigManager.getInstance().getLogAdapter().log(TAG, "send_message_failed save to DB error");
                                        ChameleonDimens.commitFail("send_message", "Send message failed errorMsg:", "save to DB error: " + String.valueOf(saveToLocalList));
                                    }
                                    // A parsed response with a non-empty result returns here; a
                                    // null or empty result is reported as an error below.
                                    return;
                                }
                            } catch (Exception e) {
                                ConfigManager.getInstance().getLogAdapter().log(TAG
                                    , UtTrackHelper.startBuilder("message解析error ")
                                    .append(e.toString())
                                    .toString());
                                errorMsg = "message解析error ";
                                handleMessageError("error_sendMsg", errorMsg, context, saveToLocalList, listener);
                                return;
                            }
                            // Reached when the response parsed but its result list was null or
                            // empty.
                            errorMsg = "result isEmpty";
                            handleMessageError("error_sendMsg", errorMsg, context, saveToLocalList, listener);
                            return;
                        }
                    }
                    // Reached on a 200 result with no data or an empty responseData string. The
                    // reported code is error_sendMsg_Mtop.
                    ConfigManager.getInstance().getLogAdapter().log(TAG, "Send message failed errorMsg:Network error");
                    errorMsg = "dataJson isEmpty";
                    method = "error_sendMsg_Mtop";
                } else {
                    // A non-200 result reports the numeric code itself as the error code; for
                    // example, resultCode 500 becomes errorCode "500". Before that, each payload
                    // entry's bizUnique is tracked as a send failure.
                    sendMessageMtopResourceCode = resultCode;
                    if (ConfigManager.getInstance().getMessageUTTrackProvider() != null) {
                        for (int i_2 = 0; i_2 < sendImMessageDataList.size(); i_2++) {
                            SendImMessageData imMessageData = (SendImMessageData)sendImMessageDataList.get(i_2);
                            ConfigManager.getInstance().getMessageUTTrackProvider().trackSendFail(imMessageData.bizUnique, sendMessageMtopResourceCode + "", startTime + "");
                        }
                    }
                    ConfigManager.getInstance().getLogAdapter().log(TAG, "Send message failed errorMsg:" + sendMessageMtopResourceCode);
                    errorMsg = "Mtop send message failed errorMsg:";
                    method = sendMessageMtopResourceCode + "";
                }
                // The empty-data case and the non-200 case both end here with the saved list.
                handleMessageError(method, errorMsg, context, localList, listener);
            }

        });


    }

    /**
     * Keys the sent messages by the client part of their message code, the same value put into
     * each request entry as bizUnique.
     */
    private void indexByBizUnique(List<MessageModel> messages) {
        for (MessageModel m : messages) {
            messageByBizUnique.put(CodeHelper.getClientCode(m.getMessageCode()), m);
            m.setStatus(13);
        }
    }

    /**
     * Keys the saved messages by getClientCode, which a response item's bizUnique must also equal
     * to be applied.
     */
    private void indexByClientCode(List<MessageModel> messages) {
        for (MessageModel m : messages) {
            messageByClientCode.put(m.getClientCode(), m);
            m.setStatus(13);
        }
    }

    /**
     * Marks every message in localList with status 13 and writes them back with replaceBatch. It
     * then reports errorCode and errorMsg to the listener, when present, and to the failure stat.
     */
    private void handleMessageError(String errorCode, String errorMsg, CallContext context, List<MessageModel> localList, @Nullable GetResultListener<List<MessageModel>, Object> listener) {
        DisplayUtils.log(4, TAG, "handleMessageError(" + errorCode + ", " + errorMsg);
        for (MessageModel m : localList) {
            m.setStatus(13);
        }
        messageDao.replaceBatch(localList);
        if (listener != null) {
            listener.onFailure(context, errorCode, errorMsg);
        }
        ChameleonDimens.commitFail("send_message", errorCode, errorMsg);
    }

}
