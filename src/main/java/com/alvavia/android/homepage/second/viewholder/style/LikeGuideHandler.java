/*
 * Handles a Handler message by playing a like-guide Lottie animation over the holder's card. The
 * overlay view is created once and stored on the holder. The animation file is chosen by the app
 * language, and the overlay is placed at the centre of the card container. When the animation
 * finishes, a show count is saved to the given SharedPreferences and the overlay is removed.
 */
package com.alvavia.android.homepage.second.viewholder.style;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.component.utils.LottieCacheProvider;
import com.zalnotra.android.homepage.utils.ScreenUtils;
import com.zalnotra.android.i18n.I18NMgt;
import com.zalnotra.android.lottie.LazLottieAnimationView;

final class LikeGuideHandler implements Handler.Callback {
  final NewContentViewHolder holder;
  final Context context;
  final SharedPreferences preferences;

  @Override
  public final boolean handleMessage(@NonNull Message message) {
    LottieAnimationView animView;
    // Later messages reuse the overlay created on the first message. Its memory cache, disk cache
    // and network loader are still set again on every message.
    if (holder.lottieOverlay == null) {
      holder.lottieOverlay = new LazLottieAnimationView(context);
    }
    holder.lottieOverlay.setLottieMemCache(LottieCacheProvider.getInstance().getMemCache());
    holder.lottieOverlay.setLottieDiskCache(LottieCacheProvider.getInstance().getDiskCache());
    holder.lottieOverlay.setNetworkLoader(LottieCacheProvider.getInstance().getNetworkLoader());
    // The language tag is lowercased before matching. "en" and "es" get their own files, and every
    // other language, including any tag that is not exactly "en" or "es", falls back to the pt
    // file.
    String lang = I18NMgt.getInstance(LazGlobal.application).getENVLanguage().getTag().toLowerCase();
    if ("en".equals(lang)) {
      animView = holder.lottieOverlay;
      animView.setAnimation("hp_2f_like_guide_en.json");
    } else if ("es".equals(lang)) {
      animView = holder.lottieOverlay;
      animView.setAnimation("hp_2f_like_guide_es.json");
    } else {
      animView = holder.lottieOverlay;
      animView.setAnimation("hp_2f_like_guide_pt.json");
    }
    // The overlay is a 100dp square. Gravity 17 is Android's Gravity.CENTER, which centres it in
    // the card container.
    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
            ScreenUtils.dp2px(context, 100),
            ScreenUtils.dp2px(context, 100));
    layoutParams.gravity = 17;
    holder.lottieOverlay.setLayoutParams(layoutParams);
    holder.lottieOverlay.playAnimation();
    // With a repeat count of 3, the animation plays four times before onAnimationEnd fires.
    holder.lottieOverlay.setRepeatCount(3);
    holder.lottieOverlay.addAnimatorListener(new AnimatorListenerAdapter() {
      @Override
      public final void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // When the animation ends, the count is set to 1 rather than incremented, and the overlay
        // is taken off the card.
        preferences.edit().putInt("LikeGuideShowCount", 1).apply();
        holder.cardContainer.removeView(holder.lottieOverlay);
      }
    });
    // The overlay is removed first because it may already be a child of cardContainer from an
    // earlier message, and adding a view that already has a parent throws.
    holder.cardContainer.removeView(holder.lottieOverlay);
    holder.cardContainer.addView(holder.lottieOverlay);
    // Returning true marks the message as handled.
    return true;
  }

  LikeGuideHandler(NewContentViewHolder holder, Context context, SharedPreferences preferences) {
    this.holder = holder;
    this.context = context;
    this.preferences = preferences;
  }
}
