/*
 * Shows a product page's sku choices in a bottom dialog: a price header, a scrolling list of cards
 * and a bottom bar, all bound from one PdpSkuModel. render, showPdpPanel and updateSelectedSku all
 * go through populate. populate reshapes the model's JSON sections in place (banners, quantity,
 * selected-property text, disabled values) and then binds the header, the bottom bar and the list
 * adapter. It keeps the gallery and variations sections it last showed, so updateSelectedSku can
 * rebuild the model from the kept variations through the panel model. Dismissal clears the
 * context's parameter cache and tells the panel listener.
 */
package com.zalnotra.android.sku.arise.core;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.chameleon.util.ContextParamCache;
import com.zalnotra.android.design.dialog.LazBottomDialog;
import com.zalnotra.android.sku.arise.chameleon.view.CMLSkuPanelBottombarView;
import com.zalnotra.android.sku.arise.chameleon.view.CMLSkuPanelGalleryView;
import com.zalnotra.android.sku.arise.chameleon.view.CMLSkuPanelPriceView;
import com.zalnotra.android.sku.arise.chameleon.view.CMLSkuPanelVariationView;
import com.zalnotra.android.sku.arise.model.PdpPanelModel;
import com.zalnotra.android.sku.arise.model.PdpSkuModel;
import com.zalnotra.android.pdp.common.model.SkuInfoModel;
import com.zalnotra.android.sku.arise.model.SkuSections;
import com.zalnotra.android.sku.arise.sku.QuantityModel;
import com.zalnotra.android.sku.arise.sku.VariationsSectionModel;
import com.zalnotra.android.sku.utils.AbTestFlags;
import com.zalnotra.android.uikit.view.LazLoadingBar;
import com.zaldelio.android.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class ArisePdpSkuPanelSheet implements DialogInterface.OnDismissListener, ISkuPanelSheet {

  private static final String TAG = "ArisePdpSkuPanelSheet";

  /**
   * Supplies the Android context, listener, panel model and data store; the constructor
   * dereferences it before any null check, so it must not be null.
   */
  ISkuPanelContext panelContext;

  Context context;
  LazBottomDialog dialog;
  private RecyclerView contentList;
  private SkuAdapter adapter;
  private CMLSkuPanelPriceView priceView;
  private CMLSkuPanelBottombarView bottomBarView;
  /**
   * Milliseconds from System.currentTimeMillis that isRapidTap measures from.
   */
  long lastTapTime;
  private LazLoadingBar loadingBar;

  /**
   * Both are set by every populate and kept afterwards; updateSelectedSku needs variationsSection,
   * so it does nothing until populate has run with variations or updateVariations has supplied
   * them.
   */
  private JSONArray gallerySection;
  private JSONObject variationsSection;


  /**
   * Inflates the panel layout once and wires it into a LazBottomDialog; the price header and
   * bottom bar are tagged with the PDP business type, and the header consumes its touches through
   * ConsumeTouchListener. Nothing is bound here, so the list stays empty until populate runs.
   */
  public ArisePdpSkuPanelSheet(ISkuPanelContext panelContext) {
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
    priceView.setBizType("PDP");
    priceView.setOnTouchListener(new ConsumeTouchListener());
    bottomBarView.setBizType("PDP");

    loadingBar = view.findViewById(R.id.loading_bar);

    int dialogStyle;
    dialogStyle = LazBottomDialog.ZERO_VALUE;
    LazBottomDialog.Builder dialogBuilder = new LazBottomDialog.Builder();
    // The user can cancel the dialog; it hides its drag slider, keeps square corners, shows a
    // close icon and lets the inflated view fill the whole container.
    dialogBuilder.setCancelable(true);
    dialogBuilder.setHideSlider(true);
    dialogBuilder.disableRoundedCorners();
    dialogBuilder.setShowCloseIcon(true);
    dialogBuilder.setFullContainer(view);
    dialogBuilder.setSheetStyle(LazBottomDialog.SHEET_STYLE.NORMAL);
    dialogBuilder.setShowCallback(new DialogDismissCallback(this));
    dialog = dialogBuilder.build(context);
    // This sheet handles its own dismissal in onDismiss.
    dialog.setOnDismissListener(this);
    // The show listener is attached only when a panel listener already exists here; a listener set
    // later gets no show callback.
    if (this.panelContext != null && this.panelContext.getSkuPanelListener() != null) {
      dialog.setOnShowListener(new SheetShowListener(this));
    }

    this.panelContext.getAriseSkuPanelDataStore();
  }

  public final void render(PdpSkuModel skuModel) {
    populate(skuModel);
  }

  /**
   * Writes into the model's own JSON sections before binding, so the caller's PdpSkuModel changes
   * too. The order matters because later steps read keys that earlier steps write, such as
   * qtyInfo, gallery_item_images and product_image.
   */
  private void populate(PdpSkuModel skuModel) {
    this.skuModel = skuModel;
    if(skuModel != null){
      JSONObject bottomBarModel = skuModel.getBottombarSection();
      if (bottomBarModel != null) {
        JSONObject priceModel = skuModel.getPriceSection();
        JSONArray bannerList = null;
        JSONArray points = null;
        // Only with the panel revamp flag does the price section feed banners: the new-user
        // voucher comes first, then the bottom benefit points, and the keys benefitPointList and
        // newUserVoucher are removed from the price section whether or not they held data.
        if (priceModel != null && AbTestFlags.isPannelRevamp()) {
          points = new JSONArray();
          JSONObject newUserCoupon = priceModel.getJSONObject("newUserVoucher");
          JSONArray bottomPoints = priceModel.getJSONArray("bottomBenefitPointList");

          priceModel.remove("benefitPointList");
          priceModel.remove("newUserVoucher");

          if (newUserCoupon != null) {
            points.add(newUserCoupon);
          }
          if (bottomPoints != null && bottomPoints.size() > 0) {
            points.addAll(bottomPoints);
          }
        }

        // Every point except those typed FlexiCombo becomes a banner, untyped or null entries
        // included. Example: a voucher typed Voucher plus points typed FlexiCombo and untyped
        // gives two banners, the voucher and the untyped point.
        if(points != null && !points.isEmpty()) {
          bannerList = new JSONArray();
          for (int i = 0; i <points.size(); i ++) {
            JSONObject bannerModel = points.getJSONObject(i);
            if (bannerModel != null &&
                !TextUtils.isEmpty(bannerModel.getString("type"))) {
              String type = bannerModel.getString("type");
              if (!(type.equals("FlexiCombo"))) {
                bannerList.add(bannerModel);
              }
            } else {
              bannerList.add(bannerModel);
            }
          }
        }
        // An empty result removes any earlier bannerList key, so banners from a previous populate
        // do not stay on the bottom bar.
        if (null != bannerList && bannerList.size() > 0) {
          bottomBarModel.put("bannerList", bannerList);
        } else {
          bottomBarModel.remove("bannerList");
        }
      }
    }
    // The bottom bar's tracking.from selects cart mode; the value cart later hides quantity. It
    // stays empty when tracking or from is absent.
    String cartFrom = "";
    JSONObject bottomBarModel = skuModel.getBottombarSection();
    if (bottomBarModel != null) {
      JSONObject tracking = bottomBarModel.getJSONObject("tracking");
      if (tracking != null) {
        cartFrom =  tracking.getString("from");
      }
    }
    // The price header receives the whole gallery array under gallery_item_images.
    if (skuModel.getGallerySection() != null) {
      skuModel.getPriceSection().put("gallery_item_images", skuModel.getGallerySection());
    }
    // Quantity info is derived from the variations only when the price section has none or an
    // empty one. In cart mode an empty object is stored instead of the converted QuantityModel,
    // and any exception while storing is swallowed.
    if (skuModel.getPriceSection() != null) {
      JSONObject qtyInfo = skuModel.getPriceSection().getJSONObject("qtyInfo");
      if (qtyInfo == null || qtyInfo.isEmpty()) {
        if (skuModel.getVariationsSection() != null) {
          JSONObject variationsModel = skuModel.getVariationsSection();
          VariationsSectionModel vm = new VariationsSectionModel(variationsModel);
          QuantityModel quantityModel = vm.getQtyInfo();
          if(quantityModel != null) {
            try {
              if (TextUtils.equals("cart", cartFrom)) {
                skuModel.getPriceSection().put("qtyInfo", new JSONObject());
              } else {
                skuModel.getPriceSection().put("qtyInfo", JSON.toJSON(quantityModel));
              }
            } catch (Exception ignored) {}
          }
        }
      }
    }
    // The first gallery entry's url becomes product_image on the price section; a missing or empty
    // url leaves that key as it was.
    if (skuModel.getGallerySection() != null && !skuModel.getGallerySection().isEmpty()) {
      JSONObject jsonObject = skuModel.getGallerySection().getJSONObject(0);
      if(jsonObject != null){
        String imgUrl = jsonObject.getString("url");
        if (skuModel.getPriceSection() != null && !TextUtils.isEmpty(imgUrl)) {
          skuModel.getPriceSection().put("product_image", imgUrl);
        }
      }

    }
    // The bottom bar binds here, after the banner list has been settled above.
    bottomBarView.bindData(panelContext, skuModel.getBottombarSection());

    // The list order is fixed: divider (type 102), gallery (103), then variations (104) when
    // present. The adapter picks its layouts by these dx_type values.
    ArrayList<JSONObject> items = new ArrayList<>();

    JSONObject divider = new JSONObject();
    divider.put("dx_type", 102);
    items.add(divider);

    gallerySection = skuModel.getGallerySection();
    JSONObject galleryCard = new JSONObject();
    // The gallery card holds the same array kept in gallerySection, which is null when the model
    // has no gallery.
    galleryCard.put("images", gallerySection);
    galleryCard.put("dx_type", 103);
    items.add(galleryCard);

    JSONObject variations = skuModel.getVariationsSection();
    if (variations != null) {
      // The variations JSON itself becomes the list item and is tagged in place with its card
      // type.
      variations.put("dx_type", 104);
      items.add(variations);
      JSONArray props = variations.getJSONArray("props");
      // Joins each non-empty selectText with semicolons; for example, props with selectText Red
      // and XL give Red;XL.
      StringBuilder propsText = new StringBuilder();
      for (int i = 0; i < props.size(); i++) {
        JSONObject prop = (JSONObject) props.get(i);
        if (prop.containsKey("selectText") && !TextUtils.isEmpty(prop.getString("selectText"))) {
          if (propsText.length() > 0) {
            propsText.append(";");
          }
          propsText.append(prop.getString("selectText"));
        }
        if (prop.containsKey("values")) {
          JSONArray values = prop.getJSONArray("values");
          for (int j = 0; j < values.size(); j++) {
            JSONObject value = (JSONObject) values.get(j);
            // A value flagged propDisable is forced to disabled and unselected before the
            // variations card binds it.
            if (value.containsKey("propDisable") && value.getBoolean("propDisable")) {
              value.put("disable", true);
              value.put("isSelected", false);
            }
          }
        }
      }
      // Copies the variations' inStockText into the price section's qtyInfo.
      if (skuModel.getVariationsSection() != null && skuModel.getVariationsSection().getJSONObject("qtyInfo") != null) {
        skuModel.getPriceSection().getJSONObject("qtyInfo").put("inStockText", skuModel.getVariationsSection().getJSONObject("qtyInfo").getString("inStockText"));
      }
      // In cart mode qtyInfo is removed from the price section altogether, even after the writes
      // above.
      if (TextUtils.equals("cart", cartFrom)){
        skuModel.getPriceSection().remove("qtyInfo");
      }
      // selectedText is prefixed with no separator, so selectedText "Selected: " with props Red;XL
      // gives "Selected: Red;XL". With no selection text, the price section's noSelectedText is
      // used instead.
      if (!TextUtils.isEmpty(propsText)) {
        skuModel.getPriceSection().put("selectPropText", skuModel.getPriceSection().getString("selectedText") + propsText);
      } else {
        skuModel.getPriceSection().put("selectPropText", skuModel.getPriceSection().getString("noSelectedText"));
      }
    }
    // This is kept even when null, and updateSelectedSku then returns early.
    variationsSection = variations;

    Objects.toString(skuModel.getPriceSection());
    // The price header binds last, after every key above has been written to the price section.
    priceView.bindData(panelContext, new JSONObject(skuModel.getPriceSection()));
    // Whenever the first visible item is position 0, the list is moved by one pixel, so it never
    // rests exactly at its top.
    contentList.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (layoutManager.findFirstVisibleItemPosition() == 0) {
          AppLogger.log(TAG, "滚动到顶部后向上滚动一个像素");
          contentList.scrollBy(0, 1); // 向上滚动一个像素

        }
      }
    });
    // Replaces the list items and redraws them; the posted runnable runs later on the UI thread
    // and nudges the new list by one pixel once.
    adapter.setData(items);
    contentList.post(new Runnable() {
      @Override
      public void run() {
        AppLogger.log(TAG, "init后向上滚动一个像素");
        contentList.scrollBy(0, 1); // 向上滚动一个像素
      }
    });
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

  @Override
  public final void updatePanel(SkuSections skuSections) {

  }

  @Override
  public final void hideLoading() {
    if (loadingBar != null) {
      loadingBar.stopLoadingAnimation();
      loadingBar.setVisibility(View.GONE);
    }
  }

  /**
   * Rebinds from the given model and then shows the dialog; does nothing when no dialog was built.
   */
  public final void showPdpPanel(PdpSkuModel skuModel) {
    if (dialog == null) {
      return;
    }
    populate(skuModel);
    dialog.show();
  }

  /**
   * Closing the dialog reaches onDismiss through the listener set in the constructor.
   */
  @Override
  public final void dismiss() {
    if (dialog != null) {
      dialog.dismiss();
    }
  }

  /** The sku model the sheet shows now. */
  private PdpSkuModel skuModel;

  public final PdpSkuModel getSkuModel() {
    return skuModel;
  }

  /** The product page's panel model this sheet was opened with. */
  public final PdpPanelModel getSkuPanelModel() {
    return panelContext.getPanelModel();
  }

  /** The images of the gallery card now shown. */
  public final JSONArray getSkuImages() {
    return gallerySection;
  }

  /** Keeps the new variations; updateSelectedSku then shows them. */
  public final void updateVariations(JSONObject variations) {
    setVariationsSection(variations);
  }

  /**
   * Shows the panel again for the given selection (null while it is incomplete): the selected sku
   * of the panel model changes, and the sections are rebuilt from the current variations.
   */
  public final void updateSelectedSku(SkuInfoModel skuInfoModel) {
    PdpPanelModel panelModel = panelContext.getPanelModel();
    if (panelModel == null || variationsSection == null) {
      return;
    }
    // A null selection stores an empty sku id rather than null.
    panelModel.setCurrentSelectedSkuId(skuInfoModel == null ? "" : skuInfoModel.skuId);
    // The panel model builds a PdpSkuModel from the kept variations, and populate then reshapes
    // and binds it.
    populate(panelModel.buildSkuModelFrom(variationsSection));
  }

  public final JSONArray getGallerySection() {
    return gallerySection;
  }

  public final JSONObject getVariationsSection() {
    return variationsSection;
  }

  public final void setVariationsSection(JSONObject variationsSection) {
    this.variationsSection = variationsSection;
  }

  /**
   * The context's cached parameters are cleared first; then the panel listener, if there is one,
   * is told.
   */
  @Override
  public final void onDismiss(DialogInterface dialogInterface) {
    ContextParamCache.clearContext(context);
    if (panelContext != null && panelContext.getSkuPanelListener() != null) {
      panelContext.getSkuPanelListener().onDismiss();
    }
  }

  /**
   * Maps each JSON item to a card by its dx_type: 103 becomes the gallery, 104 the variations, and
   * anything else, the divider 102 included, the plain line layout. items is assigned only by
   * setData.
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
      // getIntValue gives 0 for a missing dx_type, which falls to the line layout.
      return items.get(position).getIntValue("dx_type");
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
      if (viewType == 103) {
        View galleryRoot = LayoutInflater.from(parent.getContext()).inflate(R.layout.arise_sku_panel_card_gallery, null);
        return new PdpGalleryViewHolder(galleryRoot);
      }
      LayoutInflater inflater = LayoutInflater.from(parent.getContext());
      if(viewType == 104){
        View view = inflater.inflate(R.layout.arise_sku_panel_card_variations, null);
        return new ArisePdpSkuPanelSheet.SkuAdapter.PdpVariationsViewHolder(view);
      } else {
        View view = inflater.inflate(R.layout.arise_sku_panel_card_line, null);
        return new PdpLineViewHolder(view);
      }
    }

    final class PdpGalleryViewHolder extends RecyclerView.ViewHolder {
      CMLSkuPanelGalleryView galleryView;
      public PdpGalleryViewHolder(@NonNull View itemView) {
        super(itemView);
        galleryView = itemView.findViewById(R.id.cml_sku_panel_gallery);
        galleryView.setBizType("PDP");
      }
    }

    final class PdpVariationsViewHolder extends RecyclerView.ViewHolder {

      CMLSkuPanelVariationView variationsView;

      public PdpVariationsViewHolder(@NonNull View itemView) {
        super(itemView);
        variationsView = itemView.findViewById(R.id.cml_sku_panel_variations);
        variationsView.setBizType("PDP");
      }
    }

    final class PdpLineViewHolder extends RecyclerView.ViewHolder {

      public PdpLineViewHolder(@NonNull View itemView) {
        super(itemView);
      }
    }

    /**
     * Line holders bind nothing; the gallery and variations views each receive their whole item
     * JSON with the panel context.
     */
    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
      JSONObject cardSection = items.get(position);
      if(holder instanceof PdpGalleryViewHolder){
        PdpGalleryViewHolder galleryHolder = (PdpGalleryViewHolder)holder;
        galleryHolder.galleryView.bindData(panelContext, cardSection);
      } else if (holder instanceof PdpVariationsViewHolder) {
        PdpVariationsViewHolder variationsHolder = (PdpVariationsViewHolder)holder;
        variationsHolder.variationsView.bindData(panelContext, cardSection);
      }
    }

    public void setData(List<JSONObject> items) {
      this.items = items;
      notifyDataSetChanged();
    }
  }

  float touchDownX;
  float touchDownY;

  /**
   * True when fewer than 150 ms have passed since lastTapTime: with lastTapTime 1000, a call at
   * 1100 gives true and a call at 1150 gives false.
   */
  protected final boolean isRapidTap() {
    if (System.currentTimeMillis() - lastTapTime < 150) {
      return true;
    }
    return false;
  }

}
