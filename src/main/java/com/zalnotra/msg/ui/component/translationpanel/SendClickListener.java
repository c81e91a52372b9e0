/*
 * Click handler that asks the panel's translation presenter to translate the panel's pending text,
 * passing the panel to receive the result.
 */
package com.zalnotra.msg.ui.component.translationpanel;

import android.view.View;

final class SendClickListener implements View.OnClickListener{

    final TranslationPanel panel;

    SendClickListener(TranslationPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View view) {
        panel.translationPresenter.translate(panel.pendingText, panel);
    }
}
