package com.alvavia.android.pdp.sections.gallery;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.ali.ha.fulltrace.AppUtils;
import com.alvavia.android.compat.utils.MrvLogger;
import com.alvavia.android.pdp.core.IPageContext;
import com.alvavia.android.pdp.sections.BaseDetailSectionVH;
import com.alvavia.android.pdp.sections.BaseSectionProvider;
import com.zalnotra.android.pdp.common.utils.DimenUtils;
import com.zaldelio.android.R;

/**
 * Provides the gallery container section. The view holder first sizes its item to the screen
 * height and hands the page context to a GalleryContainerView root for touch forwarding. On bind
 * it replaces that height with one computed from the section data, but only when the computed
 * value is positive.
 */
public final class GalleryContainerProvider extends BaseSectionProvider {
  public GalleryContainerProvider(IPageContext paramIPageContext) {
    super(paramIPageContext);
  }

  @Override
  @NonNull
  public final BaseDetailSectionVH<GalleryContainerSectionModel>
          makeViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, int paramInt) {
    return new GalleryContainerVH(inflater.inflate(paramInt, parent, false), this.pageContext);
  }

  @Override
  public final int provideItemViewType(Object object) {
    GalleryContainerSectionModel sectionModel = (GalleryContainerSectionModel)object;
    return R.layout.arise_gallery_container;
  }

  /**
   * An inner class, so each holder keeps a reference to its provider.
   */
  class GalleryContainerVH extends BaseDetailSectionVH {
    public GalleryContainerVH(View root, IPageContext context) {
      super(root, context);
      View itemView = root;
      // inflate with a parent and attachToRoot false gives the root layout params, so they can be
      // set here; the default height is the full screen height.
      itemView.getLayoutParams().height = DimenUtils.getScreenHeight();
      // Only a GalleryContainerView root receives the page context; any other root gets no touch
      // forwarding.
      if (itemView instanceof GalleryContainerView) {
        ((GalleryContainerView)itemView).setPageContext(context);
      }
    }

    @Override
    public void onBindData(int rType, Object object) {
      GalleryContainerSectionModel sectionModel = (GalleryContainerSectionModel)object;
      try {
        JSONObject data = sectionModel.getData();
        // A height of zero or less keeps the current height, either the screen height or the last
        // positive value; exceptions are reported and leave the layout unchanged.
        int h = AppUtils.calcItemHeight(context, data);
        if (h > 0) {
          ViewGroup.LayoutParams lp = itemView.getLayoutParams();
          lp.height = h;
          itemView.setLayoutParams(lp);
        }
      } catch (Exception e) {
        MrvLogger.reportException("pdp", "GalleryContainerProvider.onBindData", e);
      }
    }
  }
}
