/*
 * Serializable payload of a text message. title holds the original text; the payload also carries
 * an optional translation, the flag and buyerFlag markers read by TextMessageView and
 * CopyTextListener, mention ids and urls. TextMessageView.createContent fills it from a raw
 * content map.
 */
package com.zalnotra.msg.ui.component.messageflow.message.text;

import android.taobao.windvane.extra.performance2.StringAppendUtils;
import androidx.appcompat.graphics.drawable.StringBuilderUtils;
import com.ali.ha.fulltrace.UtTrackHelper;

import java.io.Serializable;
import java.util.List;

public class TextContent implements Serializable {
   private static final long serialVersionUID = 1L;
   public String title;
   public List<String> urls;
   public String translateText;
   /**
    * In TextMessageView, any non-empty value shows a question icon: "1" shows it red, anything
    * else grey.
    */
   public String flag;
   /**
    * "1" enables the translation toggle and lets translateText replace title for display and
    * copying.
    */
   public String buyerFlag;

   public List<String> callUserIds;

   public TextContent() {
   }

   public TextContent(String title, List<String> callUserIds, List<String> urls) {
      this.title = title;
      this.callUserIds = callUserIds;
      this.urls = urls;
   }

   public TextContent(String title, List<String> callUserIds) {
      this.title = title;
      this.callUserIds = callUserIds;
   }

   public TextContent(String title) {
      this.title = title;
   }

   @Override
   public String toString() {
      // Builds a one-line dump of all six fields through builder helpers and closes it with a
      // brace.
      StringBuilder stringBuilder = UtTrackHelper.startBuilder("TextContent{title='");
      StringAppendUtils.appendField(stringBuilder, title, '\'', ", callUserIds=");
      return StringBuilderUtils.appendAndBuild(stringBuilder.append(callUserIds).append(", urls=").append(urls).append(", translateText=").append(translateText).append(", flag").append(flag).append(", buyerFlag"), buyerFlag, '}');
   }
}
