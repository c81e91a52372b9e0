/*
 * Reacts to a loaded Lottie composition for the shop-street tab by building a LottieAnimationView
 * that plays once and takes its images from the tab's cache. It then shows the feed icon no sooner
 * than 3000 ms after the tab's startTime. If the composition arrives later than that, the icon is
 * shown at once; otherwise the remaining time is posted on the tab's Handler. A null composition
 * does nothing, and any exception during setup removes the feed icon instead.
 */
package com.zalnotra.android.maintab.view;

import android.graphics.Bitmap;
import android.os.Handler;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.OnCompositionLoadedListener;

final class ShopStreetAnimationListener implements OnCompositionLoadedListener {
    final ShopStreetTab tab;

    ShopStreetAnimationListener(ShopStreetTab shopStreetTab) {
        this.tab = shopStreetTab;
    }

    @Override
    public final void onCompositionLoaded(@Nullable LottieComposition lottieComposition) {
        long currentTime;
        if (lottieComposition != null) {
            try {
                this.tab.feedLottieView = new LottieAnimationView(this.tab.tabHost.getContext());
                // every image of the animation is served from the tab's cached "img_0.png"
                ShopStreetTab.setAssetDelegate(this.tab, new ShopStreetTab.FeedAssetDelegate() {
                    @Override
                    public Bitmap getBitmap(String fileName) {
                        return (Bitmap) ShopStreetAnimationListener.this.tab.imageCache.get("img_0.png");
                    }
                });
                this.tab.feedLottieView.setRepeatCount(0);
                this.tab.feedLottieView.setComposition(lottieComposition);
                // This is the time elapsed since the tab's startTime; for example, 1200 ms here
                // posts the icon 1800 ms later.
                currentTime = System.currentTimeMillis() - this.tab.startTime;
                if (currentTime > 3000) {
                    ShopStreetTab.showFeedIcon(this.tab);
                } else if (this.tab.tabHost != null && this.tab.tabHost.getContext() != null) {
                    // The Handler and the runnable are created lazily and kept on the tab, so
                    // later loads reuse the same runnable instance.
                    if (this.tab.handler == null) {
                        this.tab.handler = new Handler();
                    }

                    if (this.tab.removeRunnable == null) {
                        this.tab.removeRunnable = new Runnable() {
                            @Override
                            public final void run() {
                                ShopStreetTab.showFeedIcon(ShopStreetAnimationListener.this.tab);
                            }
                        };
                    }

                    this.tab.handler.postDelayed(this.tab.removeRunnable, 3000 - currentTime);
                }
            } catch (Exception e) {
                this.tab.removeFeedIcon();
            }
        }
    }
}
