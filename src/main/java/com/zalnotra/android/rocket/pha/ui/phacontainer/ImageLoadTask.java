/*
 * Runs on the main thread to bind one image URL to an ImageView through Phenix. It first cancels
 * any request whose ticket is stored in the view's tag, so a reused view does not later receive an
 * older image. It then clears the view for an empty URL or, unless original quality was requested,
 * rewrites the URL through ImageStrategyDecider for the view's size and quality. The request is
 * fetched with success and fail callbacks from PhenixImageLoader, and its ticket is stored back in
 * the tag for the next run to cancel.
 */
package com.zalnotra.android.rocket.pha.ui.phacontainer;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.zalnotra.android.rocket.pha.core.IImageLoader;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.PhenixCreator;
import com.taobao.phenix.intf.PhenixTicket;
import com.taobao.tao.image.ImageStrategyConfig;
import com.taobao.tao.util.ImageStrategyDecider;
import com.taobao.tao.util.TaobaoImageUrlStrategy;

final class ImageLoadTask implements Runnable {
  final PhenixImageLoader owner;
  final ImageView target;
  final String imageUrl;
  final IImageLoader.ImageQuality quality;
  final IImageLoader.ImageStrategy strategy;

  ImageLoadTask(PhenixImageLoader owner, ImageView target, String imageUrl, IImageLoader.ImageQuality quality,
                IImageLoader.ImageStrategy strategy) {
    this.owner = owner;
    this.target = target;
    this.imageUrl = imageUrl;
    this.quality = quality;
    this.strategy = strategy;
  }

  @Override
  public final void run() {
    View view = target;
    if (view == null) {
      return;
    }

    Object loadTicket = view.getTag();
    if (loadTicket instanceof PhenixTicket) {
      ((PhenixTicket) loadTicket).cancel();
    }

    // An empty or null URL clears the view without starting any request.
    if (TextUtils.isEmpty(imageUrl)) {
      target.setImageDrawable(null);
    } else {
      String finalUrl = imageUrl;
      // Ask the CDN for a resized image unless the original quality is wanted
      if (target != null && !TextUtils.isEmpty(finalUrl) && quality != IImageLoader.ImageQuality.ORIGINAL) {
        // strategy must not be null, since both this line and the placeHolder check below read it;
        // sharpening only changes the business name passed to the builder.
        String bizName = strategy.isSharpen ? "weappsharpen" : "weapp";
        ImageStrategyConfig.Builder builder = new ImageStrategyConfig.Builder(bizName, 100);
        // A null quality keeps the builder's own setting, and ORIGINAL never reaches this switch
        // because the enclosing condition excludes it.
        if (quality != null) {
          switch (quality) {
            case LOW:
              builder.b(TaobaoImageUrlStrategy.ImageQuality.q50);
              break;
            case NORMAL:
              builder.b(TaobaoImageUrlStrategy.ImageQuality.q75);
              break;
            case HIGH:
              builder.b(TaobaoImageUrlStrategy.ImageQuality.q90);
              break;
            default:
              break;
          }
        }
        ImageStrategyConfig config = builder.a();
        int height;
        int width;
        // Layout params take priority, so the size passed on may be a negative MATCH_PARENT or
        // WRAP_CONTENT constant rather than pixels, while getWidth and getHeight are 0 before the
        // first layout.
        if (target.getLayoutParams() != null) {
          height = target.getLayoutParams().height;
          width = target.getLayoutParams().width;
        } else {
          height = target.getHeight();
          width = target.getWidth();
        }
        finalUrl = ImageStrategyDecider.decideUrl(finalUrl, width, height, config);
      }
      if (!TextUtils.isEmpty(strategy.placeHolder)) {
        Phenix.instance().load(strategy.placeHolder).fetch();
      }

      PhenixCreator request = Phenix.instance().load(finalUrl);
      request.G(strategy.placeHolder);
      request.t(target);
      request.C();
      request.f(Integer.toString(100));

      request.I(new PhenixImageLoader.ImageSuccessCallback(strategy, target, imageUrl));
      request.l(new PhenixImageLoader.ImageFailCallback(strategy, target, imageUrl));
      loadTicket = request.fetch();
      target.setTag(loadTicket);
    }
  }
}
