/*
 * Opens a card's tagUrl on click. It first appends each entry of the tracking data's trackingParam
 * object as a query parameter, then launches the resulting url through DragonLauncher with the ad
 * container's Context. A missing or empty tagUrl makes the click do nothing.
 */
package com.alvavia.android.homepage.second.viewholder.style;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.homepage.core.dragon.DragonLauncher;

final class TrackedUrlClickListener implements View.OnClickListener {
  final NewContentViewHolder holder;
  final JSONObject cardData;
  final JSONObject trackingData;

  @Override
  public void onClick(View view) {
    String externalUrl = cardData.getString("tagUrl");
    if (TextUtils.isEmpty(externalUrl)) {
      return;
    }

    JSONObject trackingParam = trackingData.getJSONObject("trackingParam");
    if (trackingParam != null && !trackingParam.isEmpty()) {
      // Append every tracking parameter to the query string of the url
      StringBuilder sb = new StringBuilder(externalUrl);
      // The separator is "?" when the url has no query, and "&" when it has one that does not
      // already end in "&". For example, "/p?a=1" with {k: v} becomes "/p?a=1&k=v" once the
      // trailing "&" below is trimmed.
      if (!externalUrl.contains("?")) {
        sb.append("?");
      } else if (!externalUrl.endsWith("&")) {
        sb.append("&");
      }
      for (String key : trackingParam.keySet()) {
        String value = trackingParam.getString(key);
        sb.append(key).append("=").append(value).append("&");
      }
      // Each parameter is written with a trailing "&", so the last one is cut off here.
      char lastChar = sb.charAt(sb.length() - 1);
      if (lastChar == '&') {
        sb.setLength(sb.length() - 1);
      }
      externalUrl = sb.toString();
    }

    Context context = holder.adContainer.getContext();
    DragonLauncher.openDragonWithoutImage(context, externalUrl, "");
  }

  TrackedUrlClickListener(NewContentViewHolder holder, JSONObject cardData, JSONObject trackingData) {
    this.holder = holder;
    this.cardData = cardData;
    this.trackingData = trackingData;
  }
}
