/*
 * A FrameLayout that hosts a two-column staggered RecyclerView showing an ordered list of section
 * models. Callers must call setDelegate first: it builds the adapter over dataList, and every add
 * or set method calls the adapter without a null check. Each section type is placed relative to
 * sections already present: banner first, then mini PDP, marketing bonus, voucher list, similar
 * items, and the title followed by JFY products. Each insert is paired with a matching adapter
 * notification, and most of them schedule a delayed smooth scroll back to the top. NlpTrackInfo
 * collects presence flags and counts, which are sent as a custom hit when the view detaches.
 */
package com.zalnotra.android.traffic.landingpage.page;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.zalnotra.android.threadpool.TaskExecutor;
import com.zalnotra.android.traffic.landingpage.page.adapter.LpDetailAdapter;
import com.zalnotra.android.traffic.landingpage.page.bean.BannerBean;
import com.zalnotra.android.traffic.landingpage.page.bean.ItemConfig;
import com.zalnotra.android.traffic.landingpage.page.bean.MiniPdpBean;
import com.zalnotra.android.traffic.landingpage.page.bean.MktBonusBean;
import com.zalnotra.android.traffic.landingpage.page.bean.RecommendProductBean;
import com.zalnotra.android.traffic.landingpage.page.bean.SectionModel;
import com.zalnotra.android.traffic.landingpage.page.bean.SimilarProductBean;
import com.zalnotra.android.traffic.landingpage.page.bean.SimilarSectionItemBean;
import com.zalnotra.android.traffic.landingpage.page.bean.TitleContent;
import com.zalnotra.android.traffic.landingpage.page.bean.VoucherBean;
import com.zalnotra.android.traffic.landingpage.page.bean.VoucherListBean;
import com.zalnotra.android.traffic.landingpage.page.holder.ChameleonViewHolderProvider;
import com.zalnotra.android.traffic.landingpage.page.holder.IViewHolder;
import com.zalnotra.android.traffic.landingpage.page.holder.LpSectionManager;
import com.zalnotra.android.traffic.landingpage.page.holder.ProductSectionViewHolderProvider;
import com.zalnotra.android.traffic.landingpage.page.holder.SimilarSectionViewHolderProvider;
import com.zalnotra.android.traffic.landingpage.page.holder.ViewConfigImpl;
import com.zalnotra.android.traffic.landingpage.page.ut.UTDelegate;
import com.zalnotra.android.traffic.landingpage.page.utils.UtHitSender;
import com.zalnotra.core.Config;
import com.zaldelio.android.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The outer layer of landing page. */
public class NativeLpPage extends FrameLayout {
  public static final boolean isDebug = Config.DEBUG || Config.TEST_ENTRY;
  LpDetailAdapter<SectionModel> adapter;
  private UTDelegate utDelegate;
  onActionCallback actionCallback;
  /**
   * This list is given to the adapter in setDelegate; every change below is followed by an adapter
   * notify call at the same positions.
   */
  private final ArrayList dataList = new ArrayList<>();
  private RecyclerView recyclerView;
  @NonNull private LpSectionManager sectionManager;
  /**
   * Ensures one TitleContent is added, just before the first batch of recommended products.
   */
  private boolean hasTitle = false;
  boolean canLoadMore = true;
  /**
   * Set by markJfyLoading and cleared at the start of addRecommendProducts, whatever that call
   * receives.
   */
  boolean jfyLoading = false;
  /**
   * Once set by markPageEnded, it stops every later scroll-to-top request; nothing in this class
   * clears it.
   */
  boolean pageEnded = false;
  StaggeredGridLayoutManager layoutManager;
  private SectionSpacingDecoration spacingDecoration;
  private NlpTrackInfo trackInfo = new NlpTrackInfo();

  private final ViewConfigImpl viewConfig = new ViewConfigImpl();
  /**
   * Smooth-scrolls to position 0, then repeats the scroll 100 ms later.
   */
  private Runnable scrollToTopRunnable = new Runnable() {
    @Override
    public final void run() {
      if (layoutManager == null) {
        return;
      }
      // One shared scroller instance is reused, so the target position is set again before each
      // start.
      topScroller.setTargetPosition(0);
      layoutManager.startSmoothScroll(topScroller);

      // Scroll to the top once more after a short delay.
      TaskExecutor.postUiDelayed(100, new Runnable() {
        @Override
        public final void run() {
          topScroller.setTargetPosition(0);
          layoutManager.startSmoothScroll(topScroller);
        }
      });
    }
  };
  /**
   * Field initialisers run after super(context), so getContext() is already valid here. The
   * runnable above refers to this field only when it runs, by which point the field is set.
   */
  LinearSmoothScroller topScroller = new TopSmoothScroller(getContext());

  public NativeLpPage(@NonNull Context context) {
    super(context);

    recyclerView = new RecyclerView(getContext());
    recyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

    recyclerView.addOnScrollListener(new LpScrollListener(this));

    // Two vertical spans. GAP_HANDLING_NONE stops the layout manager from moving items between
    // spans to close gaps.
    layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
    layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);

    // The 12dp spacing is turned into whole pixels once and drives both the item offsets and the
    // background drawing.
    spacingDecoration = new SectionSpacingDecoration(
      getResources().getDimensionPixelOffset(R.dimen.laz_ui_adapt_12dp));

    recyclerView.addItemDecoration(spacingDecoration);

    recyclerView.setLayoutManager(layoutManager);
    recyclerView.setOnTouchListener(new LpTouchListener(this));
    addView(recyclerView);
  }

  static void markJfyLoading(NativeLpPage page) {
    page.jfyLoading = true;
  }

  static void markPageEnded(NativeLpPage page) {
    page.pageEnded = true;
  }

  public void setNlpEventId(String eventId) {
    trackInfo.nlp_eventId = eventId;
  }

  /**
   * Scans from the front. Forward mode returns the first match. Reverse mode returns the last item
   * of the first unbroken run of matches, and stops at the first non-match after it. For example,
   * in [Banner, Banner, MiniPdp, Banner] a reverse find for Banner returns 1, not 3. The result is
   * -1 when there is no match.
   */
  private int findSectionIndex(Class clazz, boolean reverseFind) {
    if (dataList == null || dataList.isEmpty()) {
      return -1;
    }
    int targetPosition = -1;

    int position = -1;
    // This cast assumes every element in dataList is a SectionModel.
    for (SectionModel section : (ArrayList<SectionModel>) dataList) {
      position++;
      if (clazz.isInstance(section)) {
        targetPosition = position;
        if (!reverseFind) {
          break;
        }
        continue;
      }

      if (targetPosition != -1) {
        break;
      }
    }
    return targetPosition != -1 ? targetPosition : -1;
  }

  /** Posts a delayed scroll to the top, replacing any pending one, unless the page has ended. */
  private void scheduleScrollToTop() {
    if (pageEnded) {
      return;
    }
    // Removing any pending run first means several calls within 200 ms produce a single scroll.
    TaskExecutor.getUiHandler().removeCallbacks(scrollToTopRunnable);
    TaskExecutor.postUiDelayed(200, scrollToTopRunnable);
  }

  public ViewConfigImpl getConfigAction() {
    return viewConfig;
  }

  public interface onActionCallback {
    void onSectionClicked(int hashCode);

    void onSectionExposed(int hashCode);
  }

  public void setActionCallback(onActionCallback actionCallback) {
    this.actionCallback = actionCallback;
    if (adapter != null) {
      adapter.setActionCallback(actionCallback);
    }
  }

  /** Set whether page append section can be loaded. */
  public void setCanLoadMore(boolean available) {
    canLoadMore = available;
  }

  /**
   * Preloading starts before the adapter exists. The adapter is then given the current callback
   * and the shared dataList before being attached.
   */
  public void setDelegate(@NonNull LpSectionManager sectionManager, UTDelegate utDelegate) {
    this.sectionManager = sectionManager;
    this.utDelegate = utDelegate;
    this.sectionManager.startPreload(recyclerView);
    adapter =
        new LpDetailAdapter<>(getContext(), this.sectionManager);
    adapter.setDelegate(viewConfig, this.utDelegate);
    adapter.setActionCallback(actionCallback);
    adapter.setDataList(dataList);
    recyclerView.setAdapter(adapter);
  }

  /**
   * Adds offsets, and optionally a background, only around JFY product holders; all other holders
   * get no offset and no background.
   */
  public static final class SectionSpacingDecoration extends RecyclerView.ItemDecoration {

    private int spacing;

    private Paint backgroundPaint = null;

    public void setBackgroundPaint(Paint backgroundPaint) {
      this.backgroundPaint = backgroundPaint;
    }

    public SectionSpacingDecoration(int spacing) {
      this.spacing = spacing;
    }

    @Override
    public final void getItemOffsets(
      @NonNull Rect outRect,
      @NonNull View view,
      @NonNull RecyclerView parent,
      @NonNull RecyclerView.State state) {
      RecyclerView.ViewHolder holder = parent.findContainingViewHolder(view);
      if (isJfyHolder(holder)) {
        outRect.bottom = spacing / 2;
        StaggeredGridLayoutManager.LayoutParams layoutParams =
            (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
        int spanIndex = layoutParams.getSpanIndex();
        // The left column gets the full spacing on its outer edge and a quarter on its inner edge,
        // and the right column mirrors this. For example, with spacing 36 px the left item gets
        // left 36 and right 9, the right item gets right 36 and left 9, and both get bottom 18.
        if (spanIndex % 2 == 0) {
          outRect.left = spacing;
          outRect.right = outRect.left / 4;
        } else {
          outRect.right = spacing;
          outRect.left = outRect.right / 4;
        }
      }
    }

    @Override
    public final void onDraw(@NonNull Canvas c,
                             @NonNull RecyclerView parent,
      @NonNull RecyclerView.State state) {
      super.onDraw(c, parent, state);

      if (backgroundPaint == null) {
        return;
      }

      StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) parent.getLayoutManager();
      int[] ints = layoutManager.findFirstVisibleItemPositions(null);

      // When the first visible item in both spans is a JFY holder, the whole canvas is filled with
      // the paint color and the per-child drawing is skipped.
      if (ints.length == 2) {
        RecyclerView.ViewHolder holder0 = parent.findViewHolderForAdapterPosition(ints[0]);
        RecyclerView.ViewHolder holder1 = parent.findViewHolderForAdapterPosition(ints[1]);
        if (isJfyHolder(holder0) && isJfyHolder(holder1)) {
          c.drawColor(backgroundPaint.getColor());
          return;
        }
      }

      for (int i = 0; i < parent.getChildCount(); i++) {
        View child = parent.getChildAt(i);
        RecyclerView.ViewHolder holder = parent.findContainingViewHolder(child);
        ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
        // This is a return, not a continue: the first child without staggered layout params ends
        // the drawing for every remaining child.
        if (!(layoutParams instanceof StaggeredGridLayoutManager.LayoutParams)) {
          return;
        }

        if (!isJfyHolder(holder)) {
          continue;
        }

        // Each rectangle is widened by the same margins that getItemOffsets adds, so the spacing
        // around JFY items is filled with the background color.
        int verSpacing = spacing / 2;
        int right;
        int bottom;

        StaggeredGridLayoutManager.LayoutParams params =
            (StaggeredGridLayoutManager.LayoutParams) child.getLayoutParams();
        int spanIndex = params.getSpanIndex();
        int leftMargin;
        int rightMargin;
        if (spanIndex % 2 == 0) {
          leftMargin = spacing;
          rightMargin = spacing / 4;
        } else {
          rightMargin = spacing;
          leftMargin = spacing / 4;
        }
        right = child.getRight() + rightMargin;
        bottom = child.getBottom() + verSpacing;

        int left = child.getLeft() - leftMargin;
        c.drawRect(left, child.getTop(), right, bottom, backgroundPaint);
      }
    }

    /**
     * A holder counts as JFY if it is a two-row product holder, or a chameleon holder whose
     * non-empty identifier starts with "lzdrwb-mkt-jfy".
     */
    private static boolean isJfyHolder(RecyclerView.ViewHolder holder) {
      if (holder instanceof ProductSectionViewHolderProvider.ProductHolderTwoRow) {
        return true;
      }
      if (holder instanceof ChameleonViewHolderProvider.ChameleonViewHolder
        && !TextUtils.isEmpty(((ChameleonViewHolderProvider.ChameleonViewHolder) holder).getViewIdentifier())
        && ((ChameleonViewHolderProvider.ChameleonViewHolder) holder)
        .getViewIdentifier()
        .startsWith("lzdrwb-mkt-jfy")) {
        return true;
      }
      return false;
    }
  }

  @Override
  protected final void onDetachedFromWindow() {
    super.onDetachedFromWindow();

    // The adapter is read without a null check, so setDelegate must have run before the view
    // detaches.
    String pageName = adapter.getPageName();
    NlpTrackInfo trackInfo = this.trackInfo;
    int eventId = 19999;
    final Map<String, String> params = new HashMap<>();
    if (trackInfo != null) {
      // Counts are sent as strings, while the item fields are the "0" or "1" presence flags kept
      // in NlpTrackInfo.
      params.put("jfyItem", trackInfo.jfyItem);
      params.put("jfyCount", String.valueOf(trackInfo.jfyCount));
      params.put("voucherItem", trackInfo.voucherItem);
      params.put("voucherCount", String.valueOf(trackInfo.voucherCount));
      params.put("miniPdpItem", trackInfo.miniPdpItem);
      params.put("nlp_eventId", trackInfo.nlp_eventId);
    }
    UtHitSender.sendCustomHit(pageName, eventId, "nlp_page_leave", params);

    // The section manager is released after the leave hit has been sent.
    if (sectionManager != null) {
      sectionManager.release();
    }
  }

  /**
   * Every flag starts at "0" and every count at 0. The add methods set a flag to "1" and add to
   * its count as each section type arrives.
   */
  public static class NlpTrackInfo {
    public String nlp_eventId;
    public String jfyItem = "0";
    public int jfyCount = 0;
    public String voucherItem = "0";
    public int voucherCount = 0;
    public String miniPdpItem = "0";
  }

  /** Inserts sections at the top of the list. */
  public final void prependSections(List<SectionModel> newDataList) {
    if (newDataList == null || newDataList.isEmpty()) {
      return;
    }

    // Sections are inserted at index 0 in their given order, so every existing index shifts by the
    // size of the batch.
    dataList.addAll(0, newDataList);
    adapter.notifyItemRangeInserted(0, newDataList.size());
    scheduleScrollToTop();
  }

  /** Set mktBonus. */
  public final void setMktBonus(MktBonusBean bonus) {
    // A null bonus removes the existing one. Otherwise the bonus replaces the existing one in
    // place, or, if there is none, goes right after the mini PDP run, or else after the banner
    // run.
    int position = findSectionIndex(MktBonusBean.class, true);

    if (bonus == null) {
      // Remove
      if (position != -1) {
        dataList.remove(position);
        adapter.notifyItemRemoved(position);
      }
      return;
    }

    if (position == -1) {
      position = findSectionIndex(MiniPdpBean.class, true);
      if (position == -1) {
        position = findSectionIndex(BannerBean.class, true);
      }
      // When neither anchor exists, -1 + 1 places the bonus at index 0.
      position += 1;
      dataList.add(position, bonus);
      adapter.notifyItemInserted(position);
    } else {
      dataList.set(position, bonus);
      adapter.notifyItemChanged(position);
    }
    // The scroll to top runs after both an insert and a replace, but not after a removal, which
    // returns earlier.
    scheduleScrollToTop();
  }

  public final void applyItemConfig(ItemConfig config) {
    viewConfig.setItemConfig(config);

    // Only holders currently attached to the RecyclerView are reset here so they pick up the new
    // config.
    for (int i = 0; i < recyclerView.getChildCount(); i++) {
      View child = recyclerView.getChildAt(i);
      RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(child);
      if (holder instanceof IViewHolder) {
        IViewHolder viewHolder = (IViewHolder) holder;
        viewHolder.resetData();
      }
    }

    // A zero JFY background color leaves any earlier paint in place rather than clearing it.
    if (config.getJfy() != null && config.getJfy().getBgColor() != 0) {
      Paint paint = new Paint();
      paint.setColor(config.getJfy().getBgColor());
      spacingDecoration.setBackgroundPaint(paint);
    }
  }

  public final void addMiniPdp(MiniPdpBean miniPdpBean) {
    if (miniPdpBean == null) {
      return;
    }

    // The mini PDP goes right after the banner run, or at index 0 when there is no banner.
    int position = findSectionIndex(BannerBean.class, true) + 1;
    trackInfo.miniPdpItem = "1";
    dataList.add(position, miniPdpBean);
    adapter.notifyItemInserted(position);
    scheduleScrollToTop();
  }

  public final void addRecommendProducts(List<RecommendProductBean> products) {
    // Loading is cleared before the empty check, so an empty result both ends loading and turns
    // off further loading.
    jfyLoading = false;

    if (products == null || products.isEmpty()) {
      setCanLoadMore(false);
      return;
    }
    trackInfo.jfyItem = "1";
    int count = trackInfo.jfyCount;
    trackInfo.jfyCount = count + products.size();

    // The start index is taken before the title is added, so the notified range includes it. For
    // example, with size 5, the title plus 4 products gives size 10 and notifies range (5, 5).
    int startInsert = dataList.size();
    if (!hasTitle) {
      TitleContent title = new TitleContent();
      dataList.add(title);
      hasTitle = true;
    }
    dataList.addAll(products);
    int endInsert = dataList.size();
    adapter.notifyItemRangeInserted(startInsert, endInsert - startInsert);
    scheduleScrollToTop();
  }

  public final void addSimilarProducts(List<SimilarProductBean> products) {
    SimilarSectionItemBean sectionItemBean = null;
    // A forward find, so only the first similar section is ever updated.
    int itemSectionIndex = findSectionIndex(SimilarSectionItemBean.class, false);
    if (itemSectionIndex != -1) {
      sectionItemBean = (SimilarSectionItemBean) dataList.get(itemSectionIndex);
      // The loading-more flag is cleared whether or not this call brings products.
      sectionItemBean.setMIsLoadingMore(false);
    }
    if (products == null || products.isEmpty()) {
      // Similars have no more data.
      if (sectionItemBean != null) {
        sectionItemBean.setMLoadMore(false);
      }
      return;
    }

    // No similar section yet, so create one.
    if (sectionItemBean == null) {
      // Placed before the title, or else right after the last earlier section found.
      int position = findSectionIndex(TitleContent.class, false);
      if (position == -1) {
        position = findSectionIndex(VoucherListBean.class, false);
        if (position == -1) {
          position = findSectionIndex(MktBonusBean.class, false);
        }
        if (position == -1) {
          position = findSectionIndex(MiniPdpBean.class, false);
        }
        if (position == -1) {
          position = findSectionIndex(BannerBean.class, false);
        }
        position += 1;
      }
      SimilarSectionItemBean bean = new SimilarSectionItemBean();
      bean.setProductList(products);
      dataList.add(position, bean);
      adapter.notifyItemInserted(position);
    } else {
      if (sectionItemBean.getProductList() == null) {
        sectionItemBean.setProductList(new ArrayList<SimilarProductBean>());
      }
      // The old size is taken before appending, so the holder learns the new range. For example, 6
      // existing products plus 4 new ones calls notifyItemsInserted(6, 4). This branch does not
      // notify the page adapter, and it notifies nothing when the holder is not on screen.
      int oldSize = sectionItemBean.getProductList().size();
      sectionItemBean.getProductList().addAll(products);
      RecyclerView.ViewHolder viewHolder =
          recyclerView.findViewHolderForAdapterPosition(itemSectionIndex);
      if (viewHolder instanceof SimilarSectionViewHolderProvider.SimilarSectionViewHolder) {
        ((SimilarSectionViewHolderProvider.SimilarSectionViewHolder) viewHolder)
            .notifyItemsInserted(oldSize, products.size());
      }
    }
  }

  public final void addVoucherList(VoucherListBean voucherListBean) {
    if (voucherListBean == null
        || voucherListBean.voucherBeans == null
        || voucherListBean.voucherBeans.isEmpty()) {
      return;
    }
    trackInfo.voucherItem = "1";
    int count = trackInfo.voucherCount;
    // Voucher counts add up across calls, like the JFY count.
    trackInfo.voucherCount = count + voucherListBean.voucherBeans.size();

    // The voucher list goes after the bonus run, or else the mini PDP run, or else the banner run,
    // or at 0 when none of these exist.
    int position = findSectionIndex(MktBonusBean.class, true);
    if (position == -1) {
      position = findSectionIndex(MiniPdpBean.class, true);
      if (position == -1) {
        position = findSectionIndex(BannerBean.class, true);
      }
    }
    position += 1;
    dataList.add(position, voucherListBean);
    adapter.notifyItemInserted(position);
    scheduleScrollToTop();
  }
}
