/*
 * A Chameleon-backed card that renders a voucher from JSON through a dynamic template. The
 * constructor loads a preset template configuration and asks for the template named by
 * getDynamicTag. When that is available, it sets the template up with a RebindListener, which
 * re-renders pendingJson once a render succeeds. bindData turns the JSON into a VoucherItemModel,
 * keeps the JSON as pendingJson, renders it and sends two exposure events. setTrackingState
 * rebuilds the tracker and the voucher action together and registers the button click handler that
 * uses them.
 */
package com.zalnotra.android.component.voucher.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.chameleon.CMLTemplateLocator;
import com.zalnotra.android.chameleon.CMLTemplateRequester;
import com.zalnotra.android.chameleon.Chameleon;
import com.zalnotra.android.chameleon.view.ChameleonContainer;
import com.zalnotra.android.component.dinamic.event.VoucherButtonClickedEventHandler;
import com.zalnotra.android.component.voucher.bean.VoucherItemModel;
import com.zalnotra.android.component.voucher.core.VoucherActionImpl;
import com.zalnotra.android.component.voucher.core.VoucherToaster;
import com.zalnotra.android.component.voucher.track.TrackingState;
import com.zalnotra.android.component.voucher.track.VoucherTracker;

import java.util.Map;

public abstract class AbstractVoucherCardView extends ChameleonContainer {
  private int position;
  private VoucherTracker tracker;
  private TrackingState trackingState;
  private VoucherToaster voucherAction;

  /**
   * When null, bindData parses into VoucherItemModel itself.
   */
  protected Class<? extends VoucherItemModel> dataClass = null;
  protected VoucherItemModel itemModel;
  Chameleon chameleon;
  /**
   * The JSON last given to bindData; RebindListener re-renders it after a template render
   * succeeds.
   */
  JSONObject pendingJson;
  CMLTemplateRequester requester;

  public AbstractVoucherCardView(Context context, AttributeSet attributeSet, int i) {
    super(context, attributeSet, 0);
    this.chameleon = new Chameleon("component_kit");
    // Preset template configuration handed to Chameleon as a JSON string.
    this.chameleon.setPresetTemplateConfiguration("{\t\"configurationVersion\":\"25022500\",\t\"templateConfiguration\":{\t\t\"all\":{\t\t\t\"arise_biz_trade_app_review_dialog\":{\t\t\t\t\"name\":\"arise_biz_trade_app_review_dialog\",\t\t\t\t\"preDownload\":true,\t\t\t\t\"url\":\"https://assets-a.example/l_pub/arise_biz_trade_app_review_dialog/1673345530556/arise_biz_trade_app_review_dialog.zip\",\t\t\t\t\"version\":2\t\t\t},\t\t\t\"arise_pdp_biz_legal_popup\":{\t\t\t\t\"name\":\"arise_pdp_biz_legal_popup\",\t\t\t\t\"preDownload\":true,\t\t\t\t\"url\":\"https://assets-a.example/l_pub/arise_pdp_biz_legal_popup/1735008809199/arise_pdp_biz_legal_popup.zip\",\t\t\t\t\"version\":2\t\t\t},\t\t\t\"chameleon_jfy_BrandCard_homepage\":{\t\t\t\t\"name\":\"arise_biz_jfy_brands\",\t\t\t\t\"preDownload\":true,\t\t\t\t\"url\":\"https://assets-b.example/l_pub/arise_biz_jfy_brands/1687943980805/arise_biz_jfy_brands.zip\",\t\t\t\t\"version\":4\t\t\t},\t\t\t\"chameleon_jfy_singleCard1_homepage\":{\t\t\t\t\"name\":\"arise_biz_jfy_banner\",\t\t\t\t\"preDownload\":true,\t\t\t\t\"url\":\"https://assets-a.example/l_pub/arise_biz_jfy_banner/1714124823733/arise_biz_jfy_banner.zip\",\t\t\t\t\"version\":7\t\t\t},\t\t\t\"chameleon_jfy_skuV2_homepage\":{\t\t\t\t\"name\":\"arise_biz_jfy_item\",\t\t\t\t\"preDownload\":true,\t\t\t\t\"url\":\"https://assets-a.example/l_pub/arise_biz_jfy_item/1740452678556/arise_biz_jfy_item.zip\",\t\t\t\t\"version\":103\t\t\t},\t\t\t\"voucher_trade_v2\":{\t\t\t\t\"name\":\"arise_voucher_card_for_checkout_temp\",\t\t\t\t\"preDownload\":false,\t\t\t\t\"url\":\"https://assets-a.example/l_pub/arise_voucher_card_for_checkout_temp/1686138309979/arise_voucher_card_for_checkout_temp.zip\",\t\t\t\t\"version\":13\t\t\t}\t\t}\t}}");
    // Called from the constructor, before any subclass fields are initialized, so overrides must
    // return a value that does not depend on those fields.
    String dynamicTag = getDynamicTag();
    AppLogger.e("AbstractVoucherCardView", "tagName:" + dynamicTag);
    CMLTemplateLocator cMLTemplateLocator = new CMLTemplateLocator("component_kit", dynamicTag);
    this.requester = new CMLTemplateRequester(cMLTemplateLocator, null);
    // Only when this returns true is the template set up with a RebindListener; otherwise no
    // template is set up here.
    boolean fetchAndCachePotentialTemplate =
        this.chameleon.fetchAndCachePotentialTemplate(this.requester, true);
    AppLogger.e("AbstractVoucherCardView", "isAllowed new:" + fetchAndCachePotentialTemplate);
    if (fetchAndCachePotentialTemplate) {
      setupTemplate(this.chameleon, this.requester, new RebindListener(this), false);
    }
    // Sets up a default tracker and action so that bindData can track before any caller supplies a
    // state.
    setTrackingState(new TrackingState());
  }

  public String getDynamicTag() {
    return "voucher_long_v2";
  }

  public int getVoucherCardLayout() {
    return 0;
  }

  public AbstractVoucherCardView(@NonNull Context context, @Nullable AttributeSet attributeSet) {
    this(context, attributeSet, 0);
  }

  public void setDataClass(Class<? extends VoucherItemModel> cls) {
    this.dataClass = cls;
  }

  public final void bindData(int position, JSONObject json) {
    // Any exception thrown here is caught and dropped, so a failure partway leaves the fields
    // assigned up to that point and sends no tracking.
    try {
      Class<? extends VoucherItemModel> cls = this.dataClass;
      this.itemModel = cls != null ? json.toJavaObject(cls)
          : json.toJavaObject(VoucherItemModel.class);
      this.itemModel.originalJson = json;
      this.position = position;
      VoucherItemModel itemModel = this.itemModel;
      if (itemModel != null) {
        // Forces parentIsPopup to false on both the model and the JSON, so the template renders
        // the card as not shown in a popup.
        json.put("parentIsPopup", itemModel.parentIsPopup = Boolean.FALSE);
      }
      this.pendingJson = json;
      boolean s = renderData(new JSONObject(this.pendingJson), false);
      AppLogger.e("AbstractVoucherCardView", "bindResult:" + s);
      if (s) {
      // On a successful render, the root view is tagged with this card.
      getDXRootView().setTag(this);
      }
      VoucherTracker voucherTracker = this.tracker;
      if (voucherTracker != null) {
        // Sends an exposure event first. It then sends a second event whose params add
        // lifecycle=exp. Both casts need voucherAction to be a VoucherActionImpl; any other type
        // from createVoucherAction throws here and is swallowed by the catch.
        voucherTracker.sendCustomTrack(voucherTracker.buildSpm("voucher"),
            "voucher_component_exposure",
            ((VoucherActionImpl) this.voucherAction).buildTrackParams(this.itemModel));
        Map<String, String> buildTrackParams = ((VoucherActionImpl) this.voucherAction)
            .buildTrackParams(this.itemModel);
        buildTrackParams.put("lifecycle", "exp");
        VoucherTracker voucherTracker2 = this.tracker;
        voucherTracker2.sendCustomTrack(voucherTracker2.buildSpm("voucher"),
            "/lazada-marketing.ug.benefit", buildTrackParams);
      }
    } catch (Exception e) {
    }
  }

  public int getPosition() {
    return this.position;
  }

  /**
   * A null state is replaced with a default. The tracker and the action are rebuilt from the new
   * state so all three stay in step.
   */
  public final void setTrackingState(TrackingState trackingState) {
    if (trackingState == null) {
      trackingState = new TrackingState();
    }
    this.trackingState = trackingState;
    this.tracker = new VoucherTracker(trackingState);
    this.voucherAction = createVoucherAction(this.trackingState, this.tracker);
    Chameleon chameleon = this.chameleon;
    if (chameleon != null) {
      // The click handler is given dataClass as it is at this call. The constructor calls this
      // before setDataClass can run, so setTrackingState must be called again after setDataClass
      // for the handler to see the new class.
      chameleon.getDXEngine().v(-8864657702482343800L,
          new VoucherButtonClickedEventHandler(this.voucherAction, this.trackingState, this.dataClass));
    }
  }

  /**
   * Factory hook that subclasses may override, but bindData casts the result to VoucherActionImpl.
   */
  public VoucherToaster createVoucherAction(TrackingState trackingState,
                                               VoucherTracker voucherTracker) {
    return new VoucherActionImpl(null, voucherTracker, trackingState);
  }
}
