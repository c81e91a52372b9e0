/*
 * Turns a finished mtop request into dialog state. On success it parses the whole response body
 * with fastjson and posts a task to the dialog's container; on the UI thread that task stores the
 * result as bizData, marks it ready and asks the dialog to render. Every other outcome shows the
 * error on the dialog and reports it. The listener reads the dialog's container, bizData and
 * logger fields, so the dialog must have these set before the reply arrives.
 */
package com.zalnotra.android.chameleon.dialog;

import com.alibaba.fastjson.JSON;

import java.nio.charset.StandardCharsets;

import mtopsdk.mtop.common.MtopCallback.MtopFinishListener;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONObject;

/**
 * Handles the mtop reply for a dialog; any exception is logged and not rethrown.
 */
class DialogBizDataListener implements MtopFinishListener {
    /**
     * The dialog that made the request; the listener only writes into it and calls its methods.
     */
    final ChameleonDialog dialog;

    DialogBizDataListener(ChameleonDialog d) {
        dialog = d;
    }

    @Override
    public void onFinished(MtopFinishEvent evt, Object arg) {
        try {
            String errorCode = "";
            String errorMessage = "";

            // 读取mtop结果
            MtopResponse mtopResponse = null;
            // A null event leaves the response null, so it takes the error path with empty code
            // and message, and the null event is still passed to showErrorNow.
            if (evt != null) {
                mtopResponse = evt.mtopResponse;
            }
            // Success needs both an API success flag and a data object, otherwise it falls through
            // to the error path.
            if (mtopResponse != null && mtopResponse.isApiSuccess()) {
                // api 调用成功
                final JSONObject object = mtopResponse.getDataJsonObject();
                // A successful call that has no data object leaves this branch without returning
                // and ends in the error path, with both error code and message still empty.
                if (object != null) {
                    object.keys();
                    // The raw body bytes are parsed again with fastjson to get the full result,
                    // not only the data object.
                    final String data = new String(
                            mtopResponse.getBytedata(), StandardCharsets.UTF_8);
                    final com.alibaba.fastjson.JSONObject result = JSON.parseObject(data);
                    // 更新弹窗业务数据
                    dialog.container.post(
                            new Runnable() {
                                @Override
                                public final void run() {
                                    // bizData is set before the ready mark and tryRender, so the
                                    // render that follows sees the new data.
                                    dialog.bizData = result;
                                    ChameleonDialog.markBizDataReady(dialog);
                                    dialog.tryRender();
                                }
                            });
                    // Early return so the error path below runs only on failure.
                    return;
                }
            } else {
                // api失败
                if (mtopResponse != null) {
                    // Error code and message stay "" when there is no response at all.
                    errorCode = mtopResponse.getRetCode();
                    errorMessage = mtopResponse.getRetMsg();
                }
            }

            // 更新弹窗错误状态
            ChameleonDialog.showErrorNow(dialog, errorMessage, evt);
            dialog.reportError("mtop error", errorCode);
        } catch (Throwable e) {
            // Catching Throwable means a body that fastjson cannot parse ends here and is only
            // logged. The dialog then gets neither data nor an error state.
            dialog.logger.d("process mtop exception", e);
        }
    }
}
