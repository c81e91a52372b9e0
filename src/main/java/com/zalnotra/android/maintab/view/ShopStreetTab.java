/*
 * Main tab for the SHOPSTREET tag. It can temporarily swap its normal icon for a Lottie animation
 * built around a remote entry icon. loadEntryIcon fetches the icon with Phenix unless either of
 * the first two TabActivityIconMgr flags is set, caches the bitmap in imageCache, and loads
 * feed_trans_icon.json through ShopStreetAnimationListener. showFeedIcon inserts feedLottieView
 * ahead of the normal icon and hides iconLayout; removeFeedIcon undoes both. The swap is offered
 * only until the first selection, which also removes a feed icon already loaded.
 */
package com.zalnotra.android.maintab.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TabWidget;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.zalnotra.android.maintab.TabActivityIconMgr;
import com.zalnotra.android.maintab.entry.FeedEntryInfo;
import com.zalnotra.android.maintab.model.SubTabInfo;
import com.zalnotra.android.utils.DeviceUtils2;
import com.zaldelio.android.R;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.PhenixCreator;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.PhenixEvent;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

import java.util.ArrayList;
import java.util.HashMap;

public class ShopStreetTab extends MainTab {

  /**
   * Set on the first setSelect and never cleared in this class. Once it is true, a fetched icon is
   * still cached, but no feed animation is loaded or shown.
   */
  private boolean selectedOnce = false;

  /*package*/ FeedAssetDelegate assetDelegate;

  /*package*/ final HashMap imageCache = new HashMap();

  /*package*/ Handler handler;

  /*package*/ LottieAnimationView feedLottieView;

  /*package*/ Runnable removeRunnable;

  /*package*/ long startTime;

  private boolean pendingSelect; // 标识当前外链 icon 已经加载完成并缓存
  private FeedEntryInfo feedEntryInfo;

  public ShopStreetTab(UTTabHost tabHost, TabWidget tabWidget) {
    super(tabHost, tabWidget);
  }

  @Override
  protected final String getTabTag() {
    return "SHOPSTREET";
  }

  @Override
  public String getFragmentName() {
    return "com.zalnotra.feed.pages.hp.ShopStreeMainTabFragment";
  }

  @Override protected final void initTabInfo() {
    Context context = tabWidget.getContext();
    startTime = System.currentTimeMillis();
    tabInfo = SubTabInfo.createSubTabInfo(context, "SHOPSTREET",
             "shopStreet",
            context.getString(R.string.maintab_icon_shop_street),
            context.getString(R.string.maintab_icon_shop_street_selected),
            context.getString(R.string.maintab_title_shop_street));
    setupTab();
  }

  @Override
  public void setSelect() {
    selected = true;
    selectedOnce = true;
    if (pendingSelect) {
      iconLayout.setVisibility(View.VISIBLE);
      removeFeedIcon();
      pendingSelect = false;
    }
    applySelectedIcon();
  }

  final void removeFeedIcon() {
    // Each step checks for null, so the method can run when no feed icon was added; in every case
    // iconLayout ends visible.
    if (handler != null && removeRunnable != null) {
      handler.removeCallbacks(removeRunnable);
      removeRunnable = null;
    }

    if (feedLottieView != null) {
      contentLayout.removeView(feedLottieView);
    }
    iconLayout.setVisibility(View.VISIBLE);
  }

  /**
   * Supplies bitmaps by asset file name; setAssetDelegate stores it on the tab.
   */
  public interface FeedAssetDelegate {
    Bitmap getBitmap(String fileName);
  }

  /*package*/ static void showFeedIcon(ShopStreetTab tab) {
    // Static entry point taking the tab. It needs feedLottieView to be set: ViewGroup.addView
    // throws on a null child, and the catch then calls removeFeedIcon. The 24dp-square animation
    // goes in at index 0 of contentLayout, ahead of the existing children, while iconLayout is
    // hidden.
    if (!tab.selectedOnce) {
      try {
        tab.tabHost.getContext();
        int width = DeviceUtils2.dpToPx(24.0F);
        tab.tabHost.getContext();
        int height = DeviceUtils2.dpToPx(24.0F);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
        tab.contentLayout.addView(tab.feedLottieView, 0, lp);
        tab.iconLayout.setVisibility(View.GONE);
        tab.feedLottieView.playAnimation();
        // UT
        UTHitBuilders.UTCustomHitBuilder builder = new UTHitBuilders.UTCustomHitBuilder("feed_trans_icon_show");
        // The entryInfo property is attached only when loadEntryIcon has stored an entry.
        FeedEntryInfo entryInfo = tab.feedEntryInfo;
        if(entryInfo != null) {
          builder.setProperty("entryInfo", entryInfo.entryInfo);
        }
        builder.setEventPage("page_home");
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
      } catch (Exception e) {
        tab.removeFeedIcon();
      }
    }
  }

  static void setAssetDelegate(ShopStreetTab tab, FeedAssetDelegate delegate) {
    // feedLottieView must be non-null here. Lottie then resolves image assets through
    // ShopStreetImageDelegate, which is given this tab.
    tab.assetDelegate = delegate;
    tab.feedLottieView.setImageAssetDelegate(new ShopStreetImageDelegate(tab));
  }

  public final void loadEntryIcon(FeedEntryInfo entryInfo) {
    // Nothing happens unless both entryIcon and entryId are non-empty.
    if(entryInfo != null && !TextUtils.isEmpty(entryInfo.entryIcon) && !TextUtils.isEmpty(entryInfo.entryId)) {
      boolean found = false;
      // Only the first two flags are checked, and the fetch is skipped if either is true. For
      // example, [false, true] skips it, while [false, false, true] fetches. A null list, an empty
      // list or null entries count as false.
      ArrayList<Boolean> iconBlock = TabActivityIconMgr.getInstance().getIconFlags();
      if(iconBlock != null) {
        if(iconBlock.size() > 0) {
          Boolean hasNewLogo = iconBlock.get(0);
          if(hasNewLogo != null && hasNewLogo) {
            found = true;
          }
        }
        if(!found && iconBlock.size() > 1) {
          Boolean hasNewLogo = iconBlock.get(1);
          if(hasNewLogo != null && hasNewLogo) {
            found = true;
          }
        }
      }
      if(!found) {
        this.feedEntryInfo = entryInfo;
        PhenixCreator creator = Phenix.instance().load(entryInfo.entryIcon);
        creator.u(null, 200, 200);
        creator.I(new IPhenixListener() {
          @Override public final boolean onHappen(PhenixEvent event) {
            // Success path: the result is cached only when the drawable is present, b() returns
            // false and the bitmap is non-null. The feed composition is loaded only before any
            // selection.
            SuccPhenixEvent succPhenixEvent = (SuccPhenixEvent) event;
            if(succPhenixEvent.getDrawable() != null && !succPhenixEvent.b()) {
              Bitmap bitmap = succPhenixEvent.getDrawable().getBitmap();
              if(bitmap != null) {
                imageCache.put("img_0.png", bitmap);
                if(!selectedOnce) {
                  // pendingSelect is set before the composition load starts, so a selection made
                  // during loading still triggers removeFeedIcon.
                  pendingSelect = true;
                  LottieComposition.Factory.fromAssetFileName(tabHost.getContext(), "feed_trans_icon.json", new ShopStreetAnimationListener(ShopStreetTab.this));
                }
              }
            }
            return true;
          }
        });
        creator.l(new FeedIconFailureListener());
        creator.fetch();
      }
    }
  }
}
