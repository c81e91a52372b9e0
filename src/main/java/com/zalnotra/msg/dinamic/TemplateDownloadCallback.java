/*
 * Receives the DownloadResult of a download started by DinamicTemplateHelper and passes the
 * outcome to the DinamicViewHolder that asked for it.
 */
package com.zalnotra.msg.dinamic;

import androidx.fragment.app.v_2;

import com.zalnotra.android.fastinbox.msg.adapter.viewholder.DinamicViewHolder;
import com.taobao.android.dinamic.tempate.DownloadResult;

final class TemplateDownloadCallback implements com.taobao.android.dinamic.tempate.b_2 {
    final DinamicTemplateHelper.TemplateLoadListener listener;
    @Override
    public final void a(DownloadResult downloadResult) {
        try {
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.e("LazMsgDinamic", "onDownloadFinish: finish count is "+downloadResult.finishedTemplates.size()+"  failed count is: "+downloadResult.failedTemplates.size()+"  exists count is: "+downloadResult.alreadyExistTemplates.size());
            // The holder renders only when at least one template finished in this download; a
            // result holding only failed or already existing templates causes no call. Any
            // exception while logging or rendering calls onTemplateDownloadFailed instead.
            if (downloadResult.finishedTemplates.size() > 0) {
                ((DinamicViewHolder) listener).renderView();
            }
        } catch (Exception e) {
            v_2.c(e, com.ali.ha.fulltrace.a_2.a("template download error: "), "LazMsgDinamic");
            ((DinamicViewHolder) listener).onTemplateDownloadFailed();
        }
    }

    TemplateDownloadCallback(DinamicViewHolder dinamicViewHolder) {
        this.listener = dinamicViewHolder;

    }
}
