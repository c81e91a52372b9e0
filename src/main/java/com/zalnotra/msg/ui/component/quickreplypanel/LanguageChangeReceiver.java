/*
 * Reacts to the local "ImChangeLang" broadcast by saving its mainLang extra through the panel's
 * presenter. On a 200 result it dismisses the language dialog, if one exists, and reloads quick
 * replies with the panel's current accountId and fromCode. An empty language or a null presenter
 * makes it ignore the broadcast.
 */
package com.zalnotra.msg.ui.component.quickreplypanel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.taobao.message.kit.network.ResultListener;

import java.util.Map;

final class LanguageChangeReceiver extends BroadcastReceiver {
    final QuickReplyPanel panel;

    LanguageChangeReceiver(QuickReplyPanel panel) {
        super();
        this.panel = panel;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if ("ImChangeLang".equals(intent.getAction())) {
            String mainLang = intent.getStringExtra("mainLang");
            if (!TextUtils.isEmpty(mainLang) && panel.presenter != null) {
                panel.presenter.saveMainLanguage(mainLang, new ResultListener() {
                    @Override
                    public final void onResult(int i, Map<String, Object> map) {
                        // Any other status leaves the dialog open and the reply list unchanged.
                        if (200 == i) {
                            if (panel.chameleon != null && panel.chameleonDialog != null) {
                                panel.chameleon.dismissDialog(panel.chameleonDialog);
                            }
                            panel.presenter.loadQuickReplies(panel.accountId, panel.fromCode);
                        }
                    }
                });
            }
        }
    }
}
