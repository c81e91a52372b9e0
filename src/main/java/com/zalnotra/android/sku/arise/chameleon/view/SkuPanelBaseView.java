/*
 * Base view for SKU panel sections drawn with Chameleon and DinamicX templates. The first call to
 * bindData or renderChameleonView creates a Chameleon for "sku_panel" and loads a built-in
 * template configuration. That call also registers three event handlers on its engine and asks it
 * to render the subclass's template, binding data when rendering succeeds. Every call, the first
 * included, also binds data right away. Later calls reuse the same Chameleon, so setBizType must
 * come before the first bind, and the handlers keep the panel context from that first call.
 */
package com.zalnotra.android.sku.arise.chameleon.view;

import android.content.Context;
import android.util.AttributeSet;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.payment.utils.ScreenUtils2;
import com.zalnotra.android.chameleon.CMLTemplateLocator;
import com.zalnotra.android.chameleon.CMLTemplateRequester;
import com.zalnotra.android.chameleon.Chameleon;
import com.zalnotra.android.chameleon.view.ChameleonContainer;
import com.zalnotra.android.sku.arise.chameleon.event.ImageZoomEventHandler;
import com.zalnotra.android.sku.arise.chameleon.event.SkuPanelEventHandler;
import com.zalnotra.android.sku.arise.chameleon.event.SkuPanelEventHandlerB;
import com.zalnotra.android.sku.arise.core.ISkuPanelContext;
import com.taobao.android.dinamicx.DinamicXEngine;

public abstract class SkuPanelBaseView extends ChameleonContainer {

  /**
   * Created lazily on the first render call; being non-null is what skips the setup on later
   * calls.
   */
  protected Chameleon chameleon;

  /**
   * Replaced on every call, unlike the context captured by the handlers.
   */
  protected ISkuPanelContext skuPanelContext;
  /**
   * Null until setBizType; the subclasses compare it with "PDP" ignoring case, so null gives the
   * default tag.
   */
  protected String bizType;


  public SkuPanelBaseView(Context context, AttributeSet attributeSet) {
    super(context, attributeSet, 0);
  }

  // the given style attribute is not passed on; the container always gets 0
  public SkuPanelBaseView(Context context, AttributeSet attributeSet, int defStyleAttr) {
    super(context, attributeSet, 0);
  }


  /**
   * Template tag to load; it must match a key in the preset configuration.
   */
  abstract String getElementTag();

  /** Renders this section for the panel with its data (see renderChameleonView). */
  public final void bindData(ISkuPanelContext panelContext, JSONObject data) {
    renderChameleonView(panelContext, data);
  }

  /**
   * Takes effect only if called before the first render, since the tag is read once during setup.
   */
  public void setBizType(String bizType) {
    this.bizType = bizType;
  }

  public final void renderChameleonView(ISkuPanelContext panelContext, JSONObject data) {
    ScreenUtils2.logInfo("renderChameleonView");
    this.skuPanelContext = panelContext;
    if (chameleon == null) {
      chameleon = new Chameleon("sku_panel");
      // Maps each template tag to its name, download URL and version. Every tag returned by the
      // four subclasses is a key here, and some keys point to a template with a different name.
      String presetConfig = "{\t\"configurationVersion\":\"24122400\",\t\"templateConfiguration\":{\t\t\"all\":{\t\t\t\"arise_biz_pdp_filter_size\":{\t\t\t\t\"name\":\"arise_biz_pdp_filter_size\",\t\t\t\t\"url\":\"https://dx-content.cdn.example/l_pub/arise_biz_pdp_filter_size/1726026183275/arise_biz_pdp_filter_size.zip\",\t\t\t\t\"version\":5\t\t\t},\t\t\t\"arise_biz_pdp_filter_size_categoryselector\":{\t\t\t\t\"name\":\"arise_biz_pdp_filter_size_categoryselector\",\t\t\t\t\"url\":\"https://dx-content.cdn.example/l_pub/arise_biz_pdp_filter_size_categoryselector/1726025416838/arise_biz_pdp_filter_size_categoryselector.zip\",\t\t\t\t\"version\":3\t\t\t},\t\t\t\"arise_biz_pdp_filter_size_go_srp_popup\":{\t\t\t\t\"name\":\"arise_biz_pdp_filter_size_go_srp_popup\",\t\t\t\t\"url\":\"https://dx-content.cdn.example/l_pub/arise_biz_pdp_filter_size_go_srp_popup/1702996602885/arise_biz_pdp_filter_size_go_srp_popup.zip\",\t\t\t\t\"version\":2\t\t\t},\t\t\t\"arise_pdp_biz_sku_pannel_bottombar\":{\t\t\t\t\"name\":\"arise_pdp_biz_sku_pannel_bottombar\",\t\t\t\t\"preDownload\":true,\t\t\t\t\"url\":\"https://dx-content.cdn.example/l_pub/arise_pdp_biz_sku_pannel_bottombar/1735006912253/arise_pdp_biz_sku_pannel_bottombar.zip\",\t\t\t\t\"version\":15\t\t\t},\t\t\t\"arise_pdp_biz_sku_pannel_price\":{\t\t\t\t\"name\":\"arise_pdp_biz_sku_pannel_price\",\t\t\t\t\"preDownload\":true,\t\t\t\t\"url\":\"https://dx-content.cdn.example/l_pub/arise_pdp_biz_sku_pannel_price/1734078051597/arise_pdp_biz_sku_pannel_price.zip\",\t\t\t\t\"version\":20\t\t\t},\t\t\t\"arise_pdp_biz_sku_pannel_variation\":{\t\t\t\t\"name\":\"arise_pdp_biz_sku_pannel_variation\",\t\t\t\t\"preDownload\":true,\t\t\t\t\"url\":\"https://dx-content.cdn.example/l_pub/arise_pdp_biz_sku_pannel_variation/1731481492728/arise_pdp_biz_sku_pannel_variation.zip\",\t\t\t\t\"version\":20\t\t\t},\t\t\t\"arise_sku_panel_bottombar\":{\t\t\t\t\"name\":\"arise_sku_panel_bottombar\",\t\t\t\t\"preDownload\":true,\t\t\t\t\"url\":\"https://dx-content.cdn.example/l_pub/arise_sku_panel_bottombar/1678268864137/arise_sku_panel_bottombar.zip\",\t\t\t\t\"version\":3\t\t\t},\t\t\t\"arise_sku_panel_gallery\":{\t\t\t\t\"name\":\"arise_sku_panel_gallery_temp\",\t\t\t\t\"preDownload\":true,\t\t\t\t\"url\":\"https://dx-content.cdn.example/pub/arise_sku_panel_gallery_temp/1665903588460/arise_sku_panel_gallery_temp.zip\",\t\t\t\t\"version\":2\t\t\t},\t\t\t\"arise_sku_panel_price\":{\t\t\t\t\"name\":\"airse_sku_panel_price_temp\",\t\t\t\t\"preDownload\":true,\t\t\t\t\"url\":\"https://dx-content.cdn.example/l_pub/airse_sku_panel_price_temp/1688543624728/airse_sku_panel_price_temp.zip\",\t\t\t\t\"version\":3\t\t\t},\t\t\t\"arise_sku_panel_variations\":{\t\t\t\t\"name\":\"arise_sku_panel_variations_temp\",\t\t\t\t\"preDownload\":true,\t\t\t\t\"url\":\"https://dx-content.cdn.example/pub/arise_sku_panel_variations_temp/1665903314087/arise_sku_panel_variations_temp.zip\",\t\t\t\t\"version\":6\t\t\t}\t\t}\t}}";
      chameleon.setPresetTemplateConfiguration(presetConfig);
      DinamicXEngine dxEngine = chameleon.getDXEngine();
      // The handlers are registered under fixed long keys, and each one holds the panel context
      // passed on this first call.
      dxEngine.v(-6720978154775548325L, new SkuPanelEventHandler(panelContext));
      dxEngine.v(3113382305578401677L, new SkuPanelEventHandlerB(panelContext));
      dxEngine.v(5566494211959166372L, new ImageZoomEventHandler(panelContext));
      // The subclass tag is read here only, so changing bizType later does not switch the
      // template.
      CMLTemplateLocator cmlTemplateLocator = new CMLTemplateLocator("sku_panel", getElementTag());
      CMLTemplateRequester cmlTemplateRequester = new CMLTemplateRequester(cmlTemplateLocator, null);
      render(chameleon, cmlTemplateRequester, new RenderListener() {
        @Override
        public void onRenderFinished(RenderResult renderResult) {
          if (renderResult.isSuccess()) {
            // This is the container's two-argument bindData, not this class's final one. It uses
            // the data captured on the first call, even if newer data has been bound since.
            boolean bindSuccess = bindData(data, false);
            if (bindSuccess) {
              // Inside the anonymous listener, this refers to the listener, so the listener object
              // becomes the root view's tag.
              getDXRootView().setTag(this);
            }
            ScreenUtils2.logInfo("bindResult:" + bindSuccess);
          }
        }
      }, false);
    }
    // Runs on every call; on the first one it follows the render request, and the listener binds
    // again once rendering succeeds. A failed bind is only logged.
    boolean bindSuccess = bindData(data, false);
    if (bindSuccess) {
      // Here this refers to the view itself, unlike the tag set in the listener.
      getDXRootView().setTag(this);
    }
    ScreenUtils2.logInfo("bindResult:" + bindSuccess);
  }

}
