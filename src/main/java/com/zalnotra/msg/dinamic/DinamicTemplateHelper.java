/*
 * Sets up the Dinamic templating used by message view holders. initDinamic registers the lamClick
 * and lamExposure handlers once per process. downloadTemplate fetches one template and reports
 * back to the requesting DinamicViewHolder through a TemplateDownloadCallback.
 */
package com.zalnotra.msg.dinamic;

import androidx.fragment.app.v_2;

import com.zalnotra.android.chameleon.ChameleonDimens;
import com.zalnotra.android.fastinbox.msg.adapter.viewholder.DinamicViewHolder;
import com.zalnotra.msg.dinamic.event.LamClickEventHandler;
import com.zalnotra.msg.dinamic.event.LamExposureEventHandler;
import com.taobao.android.dinamic.tempate.DTemplateManager;
import com.taobao.android.dinamic.tempate.DinamicTemplate;

import java.util.ArrayList;

public final class DinamicTemplateHelper {
    /**
     * True means handler registration is still pending. initDinamic clears it after the first
     * attempt, even when registration throws, so a failed registration is not retried.
     */
    private static boolean initialized = true;

    public static void downloadTemplate(DinamicTemplate template, DinamicViewHolder templateLoadListener) {
        try {
            ArrayList templates = new ArrayList();
            templates.add(template);
            // The template is wrapped in a one-element list. An error raised while starting the
            // download is logged, and the view holder is not notified.
            DTemplateManager.j("Laz_msg_dinamic").a(templates, new TemplateDownloadCallback(templateLoadListener));
        } catch (Exception e) {
            v_2.c(e, com.ali.ha.fulltrace.a_2.a("download error:"), "LazMsgDinamic");
        }

    }

    public interface TemplateLoadListener {

    }

    public static void initDinamic() {
        try {
            // Runs on every call. If it throws, registration is skipped, and because the flag
            // stays set it is tried again on the next call.
            ChameleonDimens.init();
            if (initialized) {
                try {
                    com.taobao.android.dinamic.a_2.a("lamClick", new LamClickEventHandler());
                    com.taobao.android.dinamic.a_2.a("lamExposure", new LamExposureEventHandler());
                } catch (Exception e2) {
                    com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.e("LazMsgDinamic", "initDinamic: register msgClick failed : " + e2);
                }
                initialized = false;
            }
        } catch (Exception e3) {
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.e("LazMsgDinamic", "init error");
        }
    }

}
