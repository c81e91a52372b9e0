/*
 * Handles the reply to the send request. For a false result, or for a non-200 status with a
 * non-empty map, it shows the map's retCode as a short toast. The finally block then always
 * dismisses the manager's dialog if it is still showing and calls listener.onCancel.
 */
package com.zalnotra.msg.ui.component.qaanswer;

import android.content.Context;
import android.widget.Toast;

import com.taobao.message.kit.network.ResultListener;

import java.util.Map;

import org.json.JSONObject;

final class QaSendCallback implements ResultListener {
    // 4. 点击确定发送消息
    final QaAnswerManager outer;
    final Context context;
    final QaAnswerManager.QaAnswerListener listener;

    QaSendCallback(QaAnswerManager manager, Context context, QaAnswerManager.QaAnswerListener listener) {
        this.outer = manager;
        this.context = context;
        this.listener = listener;
    }

    public final void onResult(int n, Map map) {
        try {
            if (200 == n) {
                // This early return still runs the finally block, so the dialog closes and
                // onCancel fires even when no data came back.
                if (map == null || map.isEmpty()) return;
                String string = (String)map.get("responseData");
                // A false or missing "result" shows the toast; a true result shows nothing.
                boolean bl = new JSONObject(string).optBoolean("result");
                if (!bl) {
                    if (!map.isEmpty()) {
                        string = (String)map.get("retCode");
                        // A null retCode may show empty text.
                        Toast.makeText(this.context, string, Toast.LENGTH_SHORT).show();
                    }
                }
                return;
            }
            // For a non-200 status, retCode is shown only when a non-empty map came back.
            if (map != null && !map.isEmpty()) {
                String string = (String)map.get("retCode");
                Toast.makeText(this.context, string, Toast.LENGTH_SHORT).show();
            }
        }
        catch (Exception exception) {
            // the dialog is still dismissed below
        }
        finally {
            // The isShowing check skips dismissing a dialog that is already closed.
            if (this.outer.dialog != null && this.outer.dialog.isShowing()) {
                this.outer.dialog.dismiss();
            }
            // onCancel goes on to send the typed text, as when no QA message is found.
            this.listener.onCancel();
        }
    }
}
