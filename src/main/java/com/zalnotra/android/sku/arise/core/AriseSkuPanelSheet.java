/*
 * Shows sku choices in a LazBottomSheet fed by the panel context's data store: a price header, a
 * bottom bar and a list holding a gallery card and, when variations exist, a divider and a
 * variations card. showPanel asks the data store to build SkuSections, binds them and shows the
 * sheet; updatePanel rebinds new sections directly. Both routes go through bindPanelData, which
 * rebuilds the whole list each time. Dismissal only clears the context's parameter cache.
 */
package com.zalnotra.android.sku.arise.core;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.chameleon.util.ContextParamCache;
import com.zalnotra.android.design.bottom.LazBottomSheet;
import com.zalnotra.android.sku.arise.chameleon.view.CMLSkuPanelBottombarView;
import com.zalnotra.android.sku.arise.chameleon.view.CMLSkuPanelGalleryView;
import com.zalnotra.android.sku.arise.chameleon.view.CMLSkuPanelPriceView;
import com.zalnotra.android.sku.arise.chameleon.view.CMLSkuPanelVariationView;
import com.zalnotra.android.sku.arise.model.AriseSkuPanelDataStore;
import com.zalnotra.android.sku.arise.model.SkuSections;
import com.zalnotra.android.uikit.view.LazLoadingBar;
import com.zaldelio.android.R;

import java.util.ArrayList;
import java.util.List;

public final class AriseSkuPanelSheet implements DialogInterface.OnDismissListener, ISkuPanelSheet {

  private ISkuPanelContext panelContext;

  /**
   * Taken from the panel context at construction and used by showPanel, so the context must
   * provide one before this sheet is built.
   */
  private AriseSkuPanelDataStore dataStore;

  private Context context;
  LazBottomSheet bottomSheet;
  private RecyclerView contentList;
  private SkuAdapter adapter;
  private CMLSkuPanelPriceView priceView;
  private CMLSkuPanelBottombarView bottomBarView;

  private LazLoadingBar loadingBar;


  /**
   * Inflates the panel layout once and sets it as the sheet's body; unlike the product-page sheet,
   * no business type is set on the header or the bottom bar.
   */
  public AriseSkuPanelSheet(ISkuPanelContext panelContext) {
    this.panelContext = panelContext;
    context = panelContext.getContext();
    View view = LayoutInflater.from(context).inflate(R.layout.arise_sku_panel_view, null);
    contentList = view.findViewById(R.id.sku_content_list);
    LinearLayoutManager layoutManager = new LinearLayoutManager(null, LinearLayoutManager.VERTICAL, false);
    layoutManager.setOrientation(RecyclerView.VERTICAL);
    contentList.setLayoutManager(layoutManager);
    adapter = new SkuAdapter(this.panelContext);
    contentList.setAdapter(adapter);

    priceView = view.findViewById(R.id.cml_sku_panel_price);
    bottomBarView = view.findViewById(R.id.cml_sku_panel_bottombar);

    loadingBar = view.findViewById(R.id.loading_bar);

    LazBottomSheet.Builder sheetBuilder = new LazBottomSheet.Builder();
    sheetBuilder.setCancelable2(true);//设置可以点击外部区域点击的关闭弹窗
    sheetBuilder.setRoundBackground(false);//设置弹窗顶部圆角是否显示
    sheetBuilder.setHideClose(true); //设置不显示顶部的小关闭按钮图标
    sheetBuilder.setBodyView(view);
    sheetBuilder.setStyle(LazBottomSheet.SHEET_STYLE.NORMAL);
    sheetBuilder.setBottomButtonListener(new BottomSheetDismissCallback(this));
    bottomSheet = sheetBuilder.build(context);
    // This sheet handles its own dismissal in onDismiss.
    bottomSheet.setOnDismissListener(this);
    dataStore =  this.panelContext.getAriseSkuPanelDataStore();

  }

  @Override
  public final boolean isLoadingVisible() {
    return loadingBar != null && loadingBar.getVisibility() == View.VISIBLE;
  }

  @Override
  public final void showLoading() {
    if (loadingBar != null) {
      loadingBar.setVisibility(View.VISIBLE);
      loadingBar.startLoadingAnimation();
    }
  }

  /**
   * Rebinds at once, whether or not the sheet is showing.
   */
  @Override
  public final void updatePanel(SkuSections skuSections) {
    bindPanelData(skuSections);
  }

  @Override
  public final void hideLoading() {
    if (loadingBar != null) {
      loadingBar.stopLoadingAnimation();
      loadingBar.setVisibility(View.GONE);
    }
  }

  @Override
  public final void dismiss() {
    if (bottomSheet != null) {
      bottomSheet.dismiss();
    }
  }

  /**
   * skuSections must not be null. The header and bottom bar bind first, then the list is rebuilt:
   * the gallery (type 100) always comes first, followed by a divider (102) and the variations
   * (101) only when variations exist.
   */
  public final void bindPanelData(SkuSections skuSections) {
    priceView.bindData(panelContext, skuSections.getPriceSection());
    bottomBarView.bindData(panelContext, skuSections.getBottombarSection());

    ArrayList<JSONObject> items = new ArrayList<>();
    JSONObject galleryCard = new JSONObject();
    // The images go through a JSON string and back, so the card holds its own JSONArray rather
    // than the section's list.
    JSONArray images = JSON.parseArray(JSON.toJSONString(skuSections.getGalleryImages()));
    galleryCard.put("images", images);
    galleryCard.put("dx_type", 100);
    items.add(galleryCard);

    JSONObject variationsSection = skuSections.getVariationsSection();
    if (variationsSection != null) {
      JSONObject divider = new JSONObject();
      divider.put("dx_type", 102);
      items.add(divider);
      // The variations JSON is tagged in place, so the section object keeps dx_type afterwards.
      variationsSection.put("dx_type", 101);
      items.add(variationsSection);
    }
    adapter.setData(items);
  }

  /**
   * Does nothing when the sheet was not built; otherwise the data store builds the sections each
   * time the panel opens.
   */
  public final void showPanel() {
    if (bottomSheet == null) {
      return;
    }
    bindPanelData(dataStore.buildPanelModel());
    bottomSheet.show();
  }

  /**
   * Unlike the product-page sheet, no panel listener is told of the dismissal.
   */
  @Override
  public final void onDismiss(DialogInterface dialogInterface) {
    ContextParamCache.clearContext(context);

  }

  /**
   * Uses the same card mapping as the product-page adapter but with type 100 for the gallery and
   * 101 for the variations; any other type, including the divider 102 or a missing dx_type read as
   * 0, gets the line layout.
   */
  class SkuAdapter extends RecyclerView.Adapter{

    private ISkuPanelContext panelContext;
    private List<JSONObject> items;

    public SkuAdapter(ISkuPanelContext panelContext) {
      this.panelContext = panelContext;
    }

    @Override
    public int getItemCount() {
      return items.size();
    }

    @Override
    public final int getItemViewType(int position) {
      return items.get(position).getIntValue("dx_type");
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
      if (viewType == 100) {
        View galleryRoot = LayoutInflater.from(parent.getContext()).inflate(R.layout.arise_sku_panel_card_gallery, null);
        return new GalleryViewHolder(galleryRoot);
      }
      LayoutInflater inflater = LayoutInflater.from(parent.getContext());
      if(viewType == 101){
        View view = inflater.inflate(R.layout.arise_sku_panel_card_variations, null);
        return new VariationsViewHolder(view);
      } else {
        View view = inflater.inflate(R.layout.arise_sku_panel_card_line, null);
        return new LineViewHolder(view);
      }
    }

    final class GalleryViewHolder extends RecyclerView.ViewHolder {
      CMLSkuPanelGalleryView galleryView;
      public GalleryViewHolder(@NonNull View itemView) {
        super(itemView);
        galleryView = itemView.findViewById(R.id.cml_sku_panel_gallery);
      }
    }

    final class VariationsViewHolder extends RecyclerView.ViewHolder {

      CMLSkuPanelVariationView variationsView;

      public VariationsViewHolder(@NonNull View itemView) {
        super(itemView);
        variationsView = itemView.findViewById(R.id.cml_sku_panel_variations);
      }
    }

    final class LineViewHolder extends RecyclerView.ViewHolder {

      public LineViewHolder(@NonNull View itemView) {
        super(itemView);
      }
    }

    /**
     * Line holders get no data; the gallery and variations views receive their item JSON with the
     * panel context.
     */
    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
      JSONObject cardSection = items.get(position);
      if(holder instanceof GalleryViewHolder){
        GalleryViewHolder galleryHolder = (GalleryViewHolder)holder;
        galleryHolder.galleryView.bindData(panelContext, cardSection);
      } else if (holder instanceof VariationsViewHolder) {
        VariationsViewHolder variationsHolder = (VariationsViewHolder)holder;
        variationsHolder.variationsView.bindData(panelContext, cardSection);
      }
    }

    /**
     * Replaces the whole list and redraws every card.
     */
    public void setData(List<JSONObject> items) {
      this.items = items;
      notifyDataSetChanged();
    }
  }


}
