/*
 * Builds a strip of thumbnail cells, one per detected zone of a query image, followed by a camera
 * entrance cell. setThumbnails clears the container and requires a presenter whose last search
 * result is a LasSearchResult. It then appends a sentinel to the zone list and builds cells in
 * order, with the sentinel producing the camera cell; an empty list yields a single placeholder
 * cell instead. Each zone with a four-part rect sends an exposure hit and records an
 * IdentifyProductBean. selectThumbnail works on child positions, so the camera cell counts as a
 * position. setSimilarPresenter must be called before binding, or nothing is shown.
 */
package com.zalnotra.android.search.similar.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cyrarex.feimagesearch.model.FeiSearchParams;
import com.cyrarex.feimagesearch.searchsource.SearchSourceManager;
import com.zalnotra.android.search.similar.SimilarPresenter;
import com.zalnotra.android.search.similar.model.IdentifyProductBean;
import com.zalnotra.android.search.srp.datasource.LasSearchResult;
import com.zalnotra.android.search.track.TrackUtil;
import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zaldelio.android.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ProductThumbnailView extends FrameLayout {

  /**
   * Holds the cells in display order; every zone adds exactly one cell, so child index equals zone
   * index.
   */
  private LinearLayout container;
  private Context context;
  /**
   * One entry per zone with a valid four-part rect, in the order the zones were added.
   * removeAllThumbnails leaves it as is; only reset empties it.
   */
  private final LinkedList<IdentifyProductBean> identifyProductBeans = new LinkedList<>();
  /**
   * Set through setSimilarPresenter. While it is null, setThumbnails shows nothing, and no camera
   * cell or exposure hit is produced.
   */
  SimilarPresenter presenter;

  /** What the camera entrance of the strip does when tapped (given the extra params of the camera page). */
  public interface CameraClickListener {
    void onCameraClicked(java.util.HashMap extraParams);
  }

  /** Set by the page that hosts the strip; until then a tap on the camera entrance does nothing. */
  CameraClickListener listener = new CameraClickListener() {
    @Override
    public void onCameraClicked(java.util.HashMap extraParams) {
    }
  };
  private final static String TAG = "ProductThumbnailView";
  public ProductThumbnailView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
    LayoutInflater.from(context).inflate(R.layout.las_product_thumbnail_view, this);
    container = (LinearLayout)findViewById(R.id.product_thumbnail_container);
  }

  /**
   * Added only when the last search result is a LasSearchResult. A server flag of exactly "0"
   * hides the entry, while a missing flag shows it, since TextUtils.equals accepts null.
   */
  public final void addCameraEntranceItem() {
    if(presenter!=null && presenter.getDataSource()!=null && presenter.getDataSource().getLastSearchResult() instanceof  LasSearchResult){
      String cameraEntranceFromServer = presenter.getDataSource().getLastSearchResult().getMainInfoExt().getExpFromExpParams("enableCameraEntrance");
      if(TextUtils.equals("0", cameraEntranceFromServer)){
        return;
      }
      ProductThumbnailItemView productThumbnailItemView = new ProductThumbnailItemView(context);
      container.addView(productThumbnailItemView);
      final TUrlImageView imageView = productThumbnailItemView.getImageView();
      imageView.setImageResource(R.drawable.las_zaldelio_similar_back_icon);
      imageView.setOnClickListener(new CameraButtonClickListener(this));
    }
  }


  /**
   * The cell is added before the rect is checked, so even a bad zone occupies its position and
   * zone indices stay aligned with children. Zone 0 starts selected.
   */
  public final void addThumbnailItem(Bitmap bitmap, String similarityRectTmp, String itemJsonString, int originalWidth, int originalHeight,
      int zoneIndex, String rect, OnProductThumbnailItemClickListener listener) {
    ProductThumbnailItemView productThumbnailItemView = new ProductThumbnailItemView(context);
    container.addView(productThumbnailItemView);
    // A null rect leaves an empty cell with no click listener and no bean.
    if(similarityRectTmp == null) return;
    String[] similarityRect = similarityRectTmp.split(",");
    final boolean isSelected = zoneIndex == 0;

    // For example, "10,200,30,240" splits into four parts; any other count shows the uncropped
    // bitmap with no click listener and no bean.
    if (similarityRect.length == 4) {
      if (presenter != null && presenter.getDataSource() != null) {
        Map<String, String> params = new HashMap<>();
        String spmB = presenter.getSpmB();
        // For example, with spmB "x" and zone 2, both keys get "a2a4p.x.zone.2".
        params.put("spm-cnt", "a2a4p." + spmB + ".zone." + zoneIndex);
        params.put("spm", "a2a4p." + spmB + ".zone." + zoneIndex);
        if (presenter != null && presenter.getDataSource() != null && presenter.getDataSource().getLastSearchResult() != null) {
          params.put("pvid", presenter.getDataSource().getLastSearchResult().getMainInfo().rn);
        }
        String paramsStr = FeiSearchParams.defaultString;
        JSONObject paramsJson = new JSONObject();
        // A parse failure is only logged, and a null result is replaced by an empty object, so the
        // keys below can always be written.
        if (!TextUtils.isEmpty(paramsStr)) {
          try {
            paramsJson = JSON.parseObject(FeiSearchParams.defaultString);
          } catch (Exception e) {
            AppLogger.logDebug(TAG, "common params parse failed:" + e.getMessage());
          }
        }
        if (paramsJson == null) {
          paramsJson = new JSONObject();
        }
        // These keys overwrite any from or pre_from values already in the default params.
        paramsJson.put("from", SearchSourceManager.sourceStatus.from);
        paramsJson.put("pre_from", SearchSourceManager.sourceStatus.preFrom);
        try {
          // UTF-8 is a charset every Java platform must support, so the encoding exception does
          // not occur here.
          params.put("params", URLEncoder.encode(paramsJson.toJSONString(), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
        }
        String pageName = presenter.getPageName();
        TrackUtil.sendCustomHit(2201, pageName, pageName + "_zonelist_exposure", params);
      }
      productThumbnailItemView.setClickListener(listener);
      productThumbnailItemView.setImage(bitmap, similarityRect, isSelected, itemJsonString, originalWidth, originalHeight, zoneIndex, similarityRectTmp);

      AppLogger.logDebug("SimilarBackgroundView", "begin add Thumbnail View");
      // The bean keeps both the split array and the raw string. In setThumbnails the same string
      // is passed as both similarityRectTmp and rect.
      final IdentifyProductBean item = new IdentifyProductBean(similarityRect, originalWidth, originalHeight, zoneIndex, similarityRectTmp, itemJsonString, rect, bitmap);
      identifyProductBeans.add(item);
    } else {
      productThumbnailItemView.setImagePlaceholder(bitmap, isSelected);
    }
  }

  public final void removeAllThumbnails() {
    container.removeAllViews();
  }

  /** Clears the thumbnails and the identified products, before a new binding or with no image. */
  public final void reset() {
    container.removeAllViews();
    identifyProductBeans.clear();
  }

  /**
   * Casts every child, which holds because the camera cell is also a ProductThumbnailItemView. An
   * index with no child, such as -1, unselects all cells.
   */
  public final void selectThumbnail(int selectedIndex) {
    for (int i = 0; i < container.getChildCount(); i++) {
      ProductThumbnailItemView thumbnail = (ProductThumbnailItemView)(container.getChildAt(i));
      thumbnail.setCardViewState(i == selectedIndex);
    }
  }


  /**
   * Appends the sentinel to the caller's list, so the list must be modifiable and is changed on
   * return.
   */
  public final void setThumbnails(final Bitmap queryBitmap, final List<String> list, String itemJsonString, int originalWidth, int originalHeight,
                                  OnProductThumbnailItemClickListener listener) {
    removeAllThumbnails();
    if(presenter == null || presenter.getDataSource() == null || !(presenter.getDataSource().getLastSearchResult() instanceof  LasSearchResult)){
      return;
    }
    LasSearchResult result = presenter.getDataSource().getLastSearchResult();
    if (!list.isEmpty()) {
      list.add(list.size(), "cameraEntranceItem");
      // The sentinel is last, so real zones keep indices 0 to n-1 and the camera cell comes after
      // them.
      for (int zoneIndex = 0; zoneIndex < list.size(); ++zoneIndex) {
        String rect = list.get(zoneIndex);
        if(TextUtils.equals("cameraEntranceItem", rect)){
          addCameraEntranceItem();
          continue;
        }
        addThumbnailItem(queryBitmap, rect, itemJsonString, originalWidth, originalHeight, zoneIndex, rect, listener);
      }
    } else {
      showPlaceholderItem(queryBitmap);
    }
  }

  /**
   * Shows one selected cell with the whole query bitmap, or the drawable placeholder when it is
   * null, followed by the camera entrance. The bean list is left untouched.
   */
  public final void showPlaceholderItem(Bitmap queryBitmap) {
        removeAllThumbnails();
        ProductThumbnailItemView productThumbnailItemView = new ProductThumbnailItemView(context);
        container.addView(productThumbnailItemView);
        boolean isSelected = true;
        productThumbnailItemView.setImagePlaceholder(queryBitmap, isSelected);
        addCameraEntranceItem();
  }

  public LinkedList<IdentifyProductBean> getIdentifyProductBeanLinkedList(){
    return identifyProductBeans;
  }

  public void setSimilarPresenter(SimilarPresenter p) {
    this.presenter = p;
  }

  /**
   * Null is ignored, so the current listener, by default the no-op, stays in place.
   */
  public void setCameraClickListener(CameraClickListener listener) {
    if (listener != null) {
      this.listener = listener;
    }
  }

  /** Completes a strip bound zone by zone: the camera entrance goes last, as setThumbnails does. */
  public final void refresh() {
    addCameraEntranceItem();
  }
}
