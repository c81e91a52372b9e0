/*
 * Keeps the translation panel in step with its input text: after each edit it tells the panel
 * whether the field is empty, then re-applies emoji spans to the bracket tags that match the
 * panel's pattern.
 */
package com.zalnotra.msg.ui.component.translationpanel;

import android.content.Context;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.zalnotra.msg.ui.util.EmojiSpanUtil;
import com.zaldelio.android.R;

/**
 * rich text
 */
final class EmojiTextWatcher implements TextWatcher {
    final TranslationPanel panel;

    EmojiTextWatcher(TranslationPanel panel) {
        this.panel = panel;
    }

    @Override
    public void afterTextChanged(Editable s) {
        //change edit text status
        if (!TextUtils.isEmpty(s.toString())) {
            panel.setEditTextStatus(true);
        } else {
            panel.setEditTextStatus(false);
        }

        // change rich text
        if(Spannable.class.isInstance(s)){
            try {
                Context context = panel.inputEditText.getContext();
                // Spans are applied to s in place, sized by the emoji_width dimension. Any
                // exception is dropped, so a failed span leaves the text unstyled but still
                // editable.
                EmojiSpanUtil.applyEmojiSpans(context,s, panel.bracketPattern, context.getResources().getDimensionPixelOffset(R.dimen.emoji_width), 0);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }
}
