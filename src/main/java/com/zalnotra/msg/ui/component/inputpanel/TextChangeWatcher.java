/*
 * Mirrors each edit of the panel's text field. Each change is dispatched as an input_text_changed
 * event with its position and counts. After the change the send icon is shown and enabled only for
 * non-blank text, with its image taken from the custom resource or the seller or buyer style.
 * Bracketed emoji codes are then replaced by spans in place.
 */
package com.zalnotra.msg.ui.component.inputpanel;

import android.content.Context;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;

import com.zalnotra.msg.ui.ConfigManager;
import com.zalnotra.msg.ui.util.EmojiSpanUtil;
import com.zaldelio.android.R;
import com.taobao.message.uicommon.model.Event;

import android.taobao.windvane.util.LogAdapter;

final class TextChangeWatcher implements TextWatcher {
  final InputPanel panel;

  TextChangeWatcher(InputPanel panel) {
    this.panel = panel;
  }

  @Override
  public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  @Override
  public final void onTextChanged(CharSequence s, int start, int before, int count) {
    // arg0 is the start, arg1 the replaced count, arg2 the inserted count; typing "b" after "a"
    // gives 1, 0, 1.
    Event<?> event = new Event<>("input_text_changed", s.toString());
    event.arg0 = start;
    event.arg1 = before;
    event.arg2 = count;
    panel.dispatch(event);
  }

  @Override
  public final void afterTextChanged(Editable s) {
    String newText = s.toString();
    // Whitespace-only text such as "   " trims to length 0 and hides send.
    if (newText.trim().length() > 0) {
      panel.sendIcon.setVisibility(View.VISIBLE);
      if (this.panel.customIconRes > 0) {
        panel.sendIcon.setBackgroundResource(this.panel.customIconRes);
      } else if (ConfigManager.getInstance().isSellerApp()) {
        panel.sendIcon.setBackgroundResource(R.drawable.seller_send);
      } else {
        panel.sendIcon.setBackgroundResource(R.drawable.buyer_send);
      }
      panel.sendIcon.setEnabled(true);
      // Spans can be added only when the editable text is spannable.
      if (Spannable.class.isInstance(s)) {
        try {
          Context context = this.panel.chatText.getContext();
          // Emoji are sized to the emoji_width dimension in pixels.
          EmojiSpanUtil.addEmojiSpans(context, s, panel.emojiPattern, context.getResources().getDimensionPixelOffset(R.dimen.emoji_width), 0);
        } catch (Exception e) {

        }
      }
    } else {
      panel.sendIcon.setVisibility(View.GONE);
      panel.sendIcon.setEnabled(false);
    }

    // Logged on every change, including blank text.
    LogAdapter.log(Log.VERBOSE, "InputPanel", "text:" + newText);
  }
}
