/*
 * Deferred flexi-combo purchase. With the view still attached, it calls buyFlexibleCombo, shows
 * tracking event type 1305 and requests the cart promotion for the page. On success, each flexi
 * combo section that already has a fold key gets the response as its new data, with its fold value
 * carried over. A page refresh event is then posted so the list redraws.
 */
package com.alvavia.android.pdp.business.bottombar;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.pdp.core.mtop.AsyncRequestFactory;
import com.alvavia.android.pdp.sections.AriseDetailAdapter;
import com.zalnotra.android.pdp.common.eventcenter.EventCenter2;
import com.zalnotra.android.pdp.common.model.SectionModel;
import com.zalnotra.android.pdp.eventcenter.RefreshPageEvent;
import com.zalnotra.android.pdp.track.TrackingEvent;
import com.zalnotra.easysections.SectionAdapter;

final class FlexiComboRefreshRunnable implements Runnable {
  final AriseBottomBarPresenter presenter;
  final JSONObject object;
  final JSONObject object2;
  final JSONObject object3;

  FlexiComboRefreshRunnable(AriseBottomBarPresenter presenter, JSONObject object, JSONObject object1, JSONObject object2, JSONObject object3) {
    this.presenter = presenter;
    this.object = object;
    this.object2 = object2;
    this.object3 = object3;
  }

  @Override
  public final void run() {
    if (!this.presenter.isViewAttached()) {
      return;
    }
    this.presenter.addToCartDataSource.buyFlexibleCombo(this.object);
    this.presenter.getView().showTrackingEvent(TrackingEvent.ofTypeWithExtras(1305, this.object2));
    AsyncRequestFactory.requestCartPromotion(this.presenter.pageContext, this.object3, new AsyncRequestFactory.AsyncRequestListener() {

      @Override
      public final void onFailure(String s) {

      }

      @Override
      public final void onSuccess(JSONObject jSONObject) {
        SectionAdapter sectionAdapter = presenter.pageContext.getPageContainer().getSectionAdapter();
        // Only AriseDetailAdapter exposes indexed models here; with any other adapter no section
        // is updated, but the refresh event is still posted.
        if (sectionAdapter instanceof AriseDetailAdapter) {
          AriseDetailAdapter ariseDetailAdapter = (AriseDetailAdapter) sectionAdapter;
          for (int i = 0; i < ariseDetailAdapter.getItemCount(); i++) {
            SectionModel sectionModel = ariseDetailAdapter.getModel(i);
            if ("flexi_combo_award_v230430".equals(sectionModel.getType()) || "flexi_combo_v230430".equals(sectionModel.getType())) {
              // Sections without a fold key keep their old data. The fold value is written into
              // the response before it replaces the section's data, so the section keeps its
              // folded state.
              if (sectionModel.getData().containsKey("fold")) {
                jSONObject.put("fold", sectionModel.getData().getString("fold"));
                sectionModel.setData(jSONObject);
              }
            }
          }
        }
        EventCenter2.getInstance().post(new RefreshPageEvent());
      }
    });
  }
}
