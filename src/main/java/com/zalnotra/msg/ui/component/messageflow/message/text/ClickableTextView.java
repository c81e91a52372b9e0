/*
 * TextView whose auto-link mask follows one flag shared by the whole process. When a styled
 * setText throws, it retries as plain text with auto-linking switched off, and that switch then
 * applies to every instance built afterwards.
 */
package com.zalnotra.msg.ui.component.messageflow.message.text;

import android.content.Context;
import android.text.util.Linkify;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

import android.taobao.windvane.util.DisplayUtils;
import com.ali.ha.fulltrace.UtTrackHelper;

public class ClickableTextView extends TextView {
   // Shared auto-link state: -1 not yet set, 1 enabled, 0 disabled after setText failed once
   public static int autoLinkMode = -1;

   @Override
   public final void setText(CharSequence text, BufferType type) {
      try {
         super.setText(text, type);
      } catch (Exception e) {
         // The constructor only replaces -1, so once this is 0 every new ClickableTextView also
         // starts with auto-linking off.
         autoLinkMode = 0;
         setAutoLinkMask(autoLinkMode);
         super.setText(text);
         DisplayUtils.log(Log.INFO, "ClickableTextView", UtTrackHelper.startBuilder("setText exception: ").append(Log.getStackTraceString(e)).toString());
      }
   }

   public ClickableTextView(Context context, AttributeSet attrs) {
      super(context, attrs);
      if (autoLinkMode == -1) {
         autoLinkMode = 1;
      }

      // Linkify.ALL applies only while the shared flag is 1. After a setText failure the flag is
      // 0.
      setAutoLinkMask(autoLinkMode == 1 ? Linkify.ALL : 0);
   }
}
