/*
 * Shows the upcoming-room fans page and adds a share button for the recommended live session. The
 * click handler reads the recommended live detail when the button is tapped, not when it is bound.
 * It formats the appointment time into a localized title and passes that title, the page link, the
 * image and an activity id to the share API.
 */
package com.zalnotra.live.fans.view;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.NonNull;

import com.zalnotra.android.share.api.ShareRequest;
import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zalnotra.live.common.model.LiveDetail;
import com.zaldelio.android.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class NoticeFansPage extends BaseFansPage {
  private TUrlImageView shareIcon;

  public NoticeFansPage(@NonNull Context context) {
    super(context);
  }

  @Override protected int getLayoutResId() {
    return R.layout.layout_notice_fans_page;
  }

  /**
   * Runs the base binding first, then loads the share icon image and attaches the click handler.
   */
  @Override protected void bindViews() {
    super.bindViews();
    String icon = "https://lzd-img-global.slatic.net/g/tps/tfs/TB11YxpyPTpK1RjSZKPXXa3UpXa-60-60.png";
    shareIcon = findViewById(R.id.ic_share);
    shareIcon.setImageUrl(icon);
    shareIcon.setOnClickListener(view -> {
      LiveDetail liveDetail = getRecommendLiveDetail().liveDetail;
      // Date takes appointmentTime as epoch milliseconds. The pattern is a 12-hour clock with no
      // AM/PM marker, so 14:05 on March 7 formats as "02:05 03/07".
      Date date = new Date(getRecommendLiveDetail().liveDetail.features.appointmentTime);
      @SuppressLint("SimpleDateFormat") DateFormat sdf = new SimpleDateFormat("hh:mm MM/dd");
      String timeTxt = sdf.format(date);
      // The localized template receives the formatted time as its only format argument.
      String str = String.format(
          getContext().getString(R.string.lazlive_fans_room_share_upcoming), timeTxt);
      // The activity id is derived from the "Lazlive-" prefix followed by the live uuid.
      String sessionId = com.ali.ha.fulltrace.a_2.a("Lazlive-")
          .append(getRecommendLiveDetail().liveDetail.uuid)
          .toString();
      int sdkConstant = com.taobao.taolive.sdk.a_2.a;
      // The web link is the live detail's jumpUrl and the image is its ratio_1_1 field.
      ShareRequest.build(getContext())
          .withPanelTitle(getContext().getString(2063990838))
          .withActivityId(sessionId)
          .withWeb(liveDetail.jumpUrl)
          .withTitle(str)
          .withImage(liveDetail.ratio_1_1)
          .withBizCode(800)
          .share();
    });
  }
}
