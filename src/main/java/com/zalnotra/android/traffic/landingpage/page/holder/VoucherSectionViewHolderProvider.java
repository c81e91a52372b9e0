/*
 * Supplies a full-width holder that shows vouchers in a horizontal RecyclerView, with spacing
 * before each voucher and after the last one. The provider creates a single VoucherCollector the
 * first time a holder is created and shares it with every holder it creates later. Chameleon
 * holders reach the collector through a VoucherCollectEventHandler registered on the DX engine,
 * while native VoucherSectionHolders receive it through setCollector. Each bind clears what the
 * collector has collected, then either creates the adapter or swaps in the new voucher list.
 */
package com.zalnotra.android.traffic.landingpage.page.holder;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.android.traffic.landingpage.dx.event.VoucherCollectEventHandler;
import com.zalnotra.android.traffic.landingpage.page.NativeLpPage;
import com.zalnotra.android.traffic.landingpage.page.adapter.LpDetailAdapter;
import com.zalnotra.android.traffic.landingpage.page.bean.VoucherBean;
import com.zalnotra.android.traffic.landingpage.page.bean.VoucherListBean;
import com.zalnotra.android.traffic.landingpage.page.view.CostTimeFrameLayout;
import com.zalnotra.easysections.SectionViewHolder;
import com.zaldelio.android.R;

public final class VoucherSectionViewHolderProvider extends LpBaseSectionProvider<VoucherListBean> {
  /**
   * Created lazily in onViewHolderCreated and then shared by all holders of this provider.
   */
  private VoucherCollector collector = null;

  public VoucherSectionViewHolderProvider(ChameleonTemplateManager chameleonTemplateManager) {
    super(2, chameleonTemplateManager);
  }

  @NonNull
  @Override
  public SectionViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup recyclerView) {
    if (NativeLpPage.isDebug) {
      CostTimeFrameLayout frameLayout = new CostTimeFrameLayout(recyclerView.getContext());
      View v = inflater.inflate(R.layout.item_simple_recyclerview_layout, recyclerView, false);
      frameLayout.addView(v);
      frameLayout.setRealClassName("voucherlist");
      return new VoucherSectionHolder(frameLayout);
    } else {
      return new VoucherSectionHolder(
        inflater.inflate(R.layout.item_simple_recyclerview_layout, recyclerView, false));
    }
  }

  @Override
  protected void onViewHolderCreated(SectionViewHolder holder) {
    if (collector == null) {
      collector = new VoucherCollector();
    }
    // A new VoucherCollectEventHandler is registered for each Chameleon holder created. Holders of
    // any other type besides VoucherSectionHolder get no collector.
    if (holder instanceof ChameleonViewHolderProvider.ChameleonViewHolder) {
      chameleonContext.getChameleon().getDXEngine()
          .v(-3857466587532515816L, new VoucherCollectEventHandler(collector, holder));
    } else if (holder instanceof VoucherSectionHolder) {
      VoucherSectionHolder voucherSectionHolder = (VoucherSectionHolder)holder;
      voucherSectionHolder.setCollector(collector);
    }
  }

  /**
   * Declares no methods; VoucherSectionHolder implements it and passes itself to
   * VoucherSectionAdapter.
   */
  interface VoucherSectionCallback {

  }

  private static final class VoucherSpacingDecoration extends RecyclerView.ItemDecoration {

    private int spacing;

    public VoucherSpacingDecoration(int spacing) {
      this.spacing = spacing;
    }

    @Override
    public final void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                                     @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
      // Every item gets the spacing on its left, and only the last item also gets it on its right.
      // With 3 items, only position 2 passes the check against 3 - 1 and so gets right spacing.
      outRect.left = spacing;
      outRect.right = 0;

      if (parent.getAdapter() != null
        && parent.getChildAdapterPosition(view) >= parent.getAdapter().getItemCount() - 1) {
        outRect.right = spacing;
      }
    }
  }

  public static class VoucherSectionHolder extends IViewActionHolder
                                             implements VoucherSectionCallback {
    /**
     * When the provider's createViewHolder builds this holder, the layout supplies the
     * RecyclerView through item_simple_recyclerview_layout, and the view scrolls horizontally.
     */
    private RecyclerView recyclerView;
    private LpDetailAdapter<VoucherBean> adapter;
    private VoucherCollector collector = null;
    /**
     * Used only when the adapter is created on the first bind, so it must be set before that bind;
     * setting it later does not reach an existing adapter.
     */
    private LpSectionManager sectionManager;

    public VoucherSectionHolder(View itemView) {
      super(itemView);
      Context context = itemView.getContext();
      recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
      recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
      int spacing = itemView.getResources().getDimensionPixelOffset(R.dimen.laz_ui_adapt_12dp);
      recyclerView.addItemDecoration(new VoucherSpacingDecoration(spacing));
    }

    @Override
    public final boolean isFullSpan() {
      return true;
    }

    /**
     * If no collector has been set, the click is dropped without any effect.
     */
    public final void handleVoucherClick(IViewHolder holder, VoucherBean voucherBean) {
      if (collector != null) {
        collector.onVoucherClick(holder, voucherBean);
      }
    }

    public final void setSectionManager(LpSectionManager sm) {
      this.sectionManager = sm;
    }

    public final void setCollector(VoucherCollector collector) {
      this.collector = collector;
    }

    /**
     * The adapter is created only on the first bind. On later binds the new list replaces the old
     * one, and the collected state is cleared.
     */
    @Override
    public final void onBindData(int position, Object data) {
      VoucherListBean voucherListBean = (VoucherListBean) data;
      // Runs before the adapter is created or updated, so collected state never survives into a
      // new list.
      if (collector != null) {
        collector.clearCollected();
      }
      if (adapter == null) {
        // This holder is passed as the adapter's callback. voucherBeans must not be null on the
        // first bind, because its size is read right after.
        adapter = new VoucherSectionAdapter(this, this.context, sectionManager);
        recyclerView.setAdapter(adapter);
        adapter.setDelegate(null, getUtDelegate());
        adapter.setDataList(voucherListBean.voucherBeans);
        adapter.notifyItemRangeInserted(0, voucherListBean.voucherBeans.size());
      } else {
        adapter.setDataList(voucherListBean.voucherBeans);
        adapter.notifyDataSetChanged();
      }
    }
  }
}
