package com.alvavia.android.pdp.sections.flashsale;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.compat.utils.MrvLogger;
import com.alvavia.android.pdp.core.IPageContext;
import com.alvavia.android.pdp.sections.BaseDetailSectionVH;
import com.alvavia.android.pdp.sections.BaseSectionProvider;
import com.alvavia.android.pdp.sections.chameleon.PdpChameleonHelper;
import com.zalnotra.android.chameleon.CMLTemplateRequester;
import com.zalnotra.android.chameleon.Chameleon;
import com.zalnotra.android.chameleon.view.ChameleonContainer;
import com.zaldelio.android.R;

/**
 * Creates view holders that render flash sale recommendation data through a Chameleon template
 * container, using one layout for all models. On each render the view holder registers itself as
 * the model's Callback, so async updates re-render it. It binds the template with a
 * DownloadResultListener that renders again once the template result succeeds, renders the current
 * data right away, and hides the container when the model has no items.
 */
public final class FlashsaleRecommendSectionProvider extends BaseSectionProvider {
  public FlashsaleRecommendSectionProvider(IPageContext paramIPageContext) {
    super(paramIPageContext);
  }

  @Override
  public final BaseDetailSectionVH<FlashsaleRecommendSectionModel>
          makeViewHolder(LayoutInflater inflater, ViewGroup parent, int paramInt) {
    // paramInt is inflated as a layout, matching the layout id returned by provideItemViewType.
    return new FlashsaleRecommendVH(inflater.inflate(paramInt, parent, false), this.pageContext);
  }

  @Override
  public final int provideItemViewType(Object object) {
    FlashsaleRecommendSectionModel sectionModel = (FlashsaleRecommendSectionModel)object;
    // Every flash sale model maps to the same layout, whatever its content.
    return R.layout.arise_pdp_section_flashsale_recommend_container;
  }

  public static class FlashsaleRecommendVH extends BaseDetailSectionVH
          implements FlashsaleRecommendSectionModel.Callback {
    private Chameleon chameleon;
    private ChameleonContainer container;

    FlashsaleRecommendVH(View root, IPageContext context) {
      super(root, context);
      String chameleonDomain = context.getChameleonDomain();
      // The Chameleon instance is obtained once per view holder for the page's domain.
      chameleon = PdpChameleonHelper.INSTANCE.obtainChameleon(chameleonDomain, context);
      container = root.findViewById(R.id.container);
    }

    @Override
    public void onBindData(int rType, Object object) {
      renderModel((FlashsaleRecommendSectionModel) object);
    }

    @Override
    public void onSectionUpdated(int rType, FlashsaleRecommendSectionModel sectionModel) {
      MrvLogger.logDebug("FlashsaleRecommendSectionProvider", "flash sale recommend callback");
      renderModel(sectionModel);
    }

    /**
     * Used by DownloadResultListener to render the component into this holder's container after a
     * successful template result.
     */
    static void reportRecommendResult(FlashsaleRecommendVH viewHolder, JSONObject component) {
      boolean result = viewHolder.container.render(component, false);
      MrvLogger.logDebug("FlashsaleRecommendSectionProvider", result ? "flash sale recommend success" : "flash sale recommend failure");
    }

    public void renderModel(FlashsaleRecommendSectionModel sectionModel) {
      MrvLogger.logDebug("FlashsaleRecommendSectionProvider", "FlashsaleRecommendVH onBindData");
      // The model holds one callback, so the holder bound most recently replaces the earlier one
      // and receives async updates.
      sectionModel.setCallback(this);

      PdpChameleonHelper helper = PdpChameleonHelper.INSTANCE;
      CMLTemplateRequester requester = helper.getTemplateRequester(helper.getElementName(sectionModel));
      // The template is bound before rendering, with a new listener for each bind.
      container.bindTemplate(chameleon, requester, new DownloadResultListener(this, sectionModel), false);

      JSONObject component = sectionModel.getData();
      {
        // Renders right away with the current data; if this reports false, the listener's success
        // path renders again when the template result arrives.
        boolean result = container.render(component, false);
        MrvLogger.logDebug("FlashsaleRecommendSectionProvider", result ? "flash sale recommend success" : "flash sale recommend failure");
      }

      // With no "items" or an empty array the container is GONE; otherwise it is VISIBLE.
      boolean hasItems = sectionModel.hasItems();
      if (hasItems) {
        container.setVisibility(View.VISIBLE);
      } else {
        container.setVisibility(View.GONE);
      }
    }
  }
}
