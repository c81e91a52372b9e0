/*
 * Shows a tip on a host activity from a JSON string of parameters. The string is parsed into
 * Params, and nothing is shown when it is empty, cannot be parsed or has no tips text. A src of
 * "mission" in any case opens a centred popup dialog with title, content and a dismiss button,
 * subject to a config switch. Any other src shows a bottom toast with the tips text.
 */
package com.zalnotra.android.search.srp;

import android.app.Activity;
import android.graphics.Typeface;
import android.taobao.windvane.extra.jsbridge.JsBridgeUtils;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.search.ConfigCenter;
import com.zalnotra.android.search.utils.SearchLogger;
import com.zalnotra.android.uikit.UikitDialog;
import com.zalnotra.android.uiutils.FontHelper2;
import com.zalnotra.android.widgets.ui.LazToast;
import com.zalnotra.core.view.FontTextView;
import com.zaldelio.android.R;

import java.io.Serializable;

public final class SrpChannelTipsProcessor {

  /**
   * Fields are filled by name from the JSON keys; q is not read by showTips.
   */
  public static class Params implements Serializable {
    public String q;
    public String src;
    public String tipTitle;
    public String tips;
    public String tipsButton;
  }

  public static void showTips(@NonNull Activity hostActivity, String params) {
    if (TextUtils.isEmpty(params))
      return;

    // Parse arguments.
    Params p = null;
    try {
      JSONObject jsonObject = JSON.parseObject(params);
      p = jsonObject.toJavaObject(Params.class);
    } catch (Throwable t) {
      SearchLogger.error("SrpChannelProcessor", "getParams: exception", t);
    }
    if (p == null || TextUtils.isEmpty(p.tips))
      return;

    if (SearchLogger.debugEnabled)
      SearchLogger.debug("SrpChannelProcessor", "showTipsIfNeeded: src=" + p.src);

    // Select toast style based on src.
    if ("mission".equalsIgnoreCase(p.src)) {
      if (!ConfigCenter.isMissionTipsEnabled()) {
        SearchLogger.debug("SrpChannelProcessor", "handleMissionChannel: skipped because orange disabled.");
        return;
      }

      final View view = LayoutInflater.from(hostActivity).inflate(R.layout.las_mission_toast, null);
      final TextView title = (FontTextView) view.findViewById(R.id.title);
      final Typeface titleTypeface = FontHelper2.getFontTypeface(hostActivity, 5, null);
      title.setTypeface(titleTypeface);
      final TextView content = (FontTextView) view.findViewById(R.id.content);
      
      final TextView button = (FontTextView) view.findViewById(R.id.button);
      final Typeface buttonTypeface = FontHelper2.getFontTypeface(hostActivity, 2, null);
      button.setTypeface(buttonTypeface);
      
      // Title and button keep their layout text when the tip leaves them empty; the content always
      // shows p.tips.
      if (!TextUtils.isEmpty(p.tipTitle))
        title.setText(p.tipTitle);
      content.setText(p.tips);
      if (!TextUtils.isEmpty(p.tipsButton))
        button.setText(p.tipsButton);

      final UikitDialog dialog = UikitDialog.create(hostActivity);
      dialog.setContentView(view);

      // Dim the host window behind the popup.
      final Window window = hostActivity.getWindow();
      final Window parent = hostActivity.getWindow();
      // Alpha 0.4 and FLAG_DIM_BEHIND are applied to the host activity's window attributes, not to
      // the dialog.
      final WindowManager.LayoutParams paramsWindow = parent.getAttributes();
      paramsWindow.alpha = 0.4f;
      parent.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
      parent.setAttributes(paramsWindow);

      // Width is JsBridgeUtils.landscapeSize less twice the 30dp dimension, one margin per side;
      // height wraps the content.
      dialog.setWidth(JsBridgeUtils.landscapeSize - hostActivity.getResources().getDimensionPixelSize(R.dimen.laz_ui_adapt_30dp) * 2);
      dialog.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
      dialog.showAtLocation(window.getDecorView(), Gravity.CENTER, 0, 0);

      // The listener is attached after the dialog is shown, and the button then dismisses it.
      button.setOnClickListener(new DismissOnClickListener(dialog));
    } else {
      // Default style: toast.
      final View view = hostActivity.getLayoutInflater().inflate(R.layout.las_toast_layout, null);
      final TextView textView = (TextView) view.findViewById(R.id.tv_content);
      // Lifts the line limit so long tips wrap instead of being cut.
      textView.setMaxLines(Integer.MAX_VALUE);

      // The toast is built on the application context; because setView replaces its default view,
      // the text is also set on the inflated view, which sits above the bottom edge by the 100dp
      // dimension.
      final LazToast lazToast = LazToast.makeToast(hostActivity.getApplicationContext(), p.tips, 0);
      lazToast.setGravity(Gravity.BOTTOM, 0,
          hostActivity.getResources().getDimensionPixelSize(R.dimen.laz_ui_adapt_100dp));
      lazToast.setView(view);
      textView.setText(p.tips);
      lazToast.showToast();
    }
  }

}
