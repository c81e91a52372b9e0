/*
 * A section factory that picks one of three views for each model: a Chameleon template view, the
 * fallback native provider's view, or an empty placeholder. For each model, provideItemViewType
 * has to run before makeViewHolder. When the element's template is cached and ready, it stores the
 * template requester in templateRequesters under the Chameleon view type. Otherwise it stores the
 * requester in nativeTemplateRequesters under the native provider's view type. makeViewHolder then
 * reads these maps to choose the holder and to report the display type to Chameleon.
 */
package com.alvavia.android.pdp.sections.chameleon;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.alvavia.android.address.form.adapter.PlatformInfoProvider;
import com.alvavia.android.pdp.core.IPageContext;
import com.alvavia.android.pdp.sections.BaseSectionProvider;
import com.zalnotra.android.chameleon.CMLDisplayType;
import com.zalnotra.android.chameleon.CMLTemplateRequester;
import com.zalnotra.android.chameleon.Chameleon;
import com.zalnotra.android.chameleon.util.ChameleonLogger;
import com.zalnotra.android.chameleon.view.ChameleonContainer;
import com.zalnotra.android.pdp.common.model.SectionModel;
import com.zalnotra.easysections.SectionViewHolder;
import com.zalnotra.easysections.SectionFactory;
import com.zaldelio.android.R;

public final class ChameleonSectionProvider<T extends SectionModel> implements SectionFactory<SectionModel> {
  private Chameleon chameleon;
  private SectionFactory<SectionModel> nativeProvider;
  /**
   * Keyed by Chameleon view type; an entry exists only if the element's template was found ready
   * the last time provideItemViewType ran for it.
   */
  private SparseArray<CMLTemplateRequester> templateRequesters;
  /**
   * Keyed by the native provider's view type; it holds the requester so native displays can be
   * tracked against the right template.
   */
  private SparseArray<CMLTemplateRequester> nativeTemplateRequesters;
  private ChameleonLogger logger;
  private IPageContext pageContext;

  @Override
  public final int provideItemViewType(SectionModel data) {
    PdpChameleonHelper helper = PdpChameleonHelper.INSTANCE;
    String  item = helper.getElementName(data);
    CMLTemplateRequester requester = helper.getTemplateRequester(item);
    boolean templateReady = this.chameleon.fetchAndCachePotentialTemplate(requester, true);
    // The view type comes from the page session id and the element name regardless of template
    // readiness, so it can also be used to clear a stale entry.
    int viewType = helper.obtainChameleonViewType(pageContext.getPageSessionId(), item);
    if (templateReady) {
      this.templateRequesters.append(viewType, requester);
      return viewType;
    } else {
      // Removing the earlier entry stops makeViewHolder from building a template view for an
      // element whose template is no longer ready.
      this.templateRequesters.delete(viewType);
      if (this.nativeProvider != null) {
        int nativeViewType = this.nativeProvider.provideItemViewType(data);
        // When several models share a native view type, the requester appended last replaces the
        // earlier ones.
        this.nativeTemplateRequesters.append(nativeViewType, requester);
        return nativeViewType;
      } else {
        this.logger.logFormatted("use empty view for %s", item);
        this.chameleon.trackDisplay(requester, CMLDisplayType.EXCEPTION);
        // With no native provider, view type 0 leads makeViewHolder to the empty placeholder,
        // unless a template requester happens to be stored under 0.
        return 0;
      }
    }
  }

  @Override
  @NonNull
  public final SectionViewHolder<SectionModel> makeViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup, int viewType) {
    // A non-null requester means provideItemViewType found the template ready for this view type.
    CMLTemplateRequester requester = this.templateRequesters.get(viewType);
    if (requester != null) {
      Context context = viewGroup.getContext();
      PdpChameleonHelper.INSTANCE.addChameleonToMap(context, this.chameleon);
      View view = layoutInflater.inflate(R.layout.pdp_chameleon_universal_container, viewGroup, false);
      ChameleonContainer container = (ChameleonContainer)view.findViewById(R.id.chameleon_universal_container);
      ChameleonSectionVH sectionVH = new ChameleonSectionVH(pageContext, view, viewType);
      // On a successful render the holder refreshes its section so bound data appears in the new
      // template view; a failed render is only logged.
      container.renderTemplate(this.chameleon, requester, new ChameleonContainer.RenderListener() {
        @Override
        public final void onRenderResult(ChameleonContainer.RenderResult renderResult) {
          logger.logFormatted("autoCreateTemplateView %s", renderResult);
          if (renderResult.isSuccess()) {
            ChameleonSectionVH vh = sectionVH;
            if (vh != null) {
              vh.refreshSection();
            }
          }

        }
      }, false);
      this.chameleon.trackDisplay(requester, CMLDisplayType.CHAMELEON);
      return sectionVH;
    } else if (this.nativeProvider != null) {
      // get returns null if provideItemViewType never recorded this view type, and that null is
      // then passed to trackDisplay.
      CMLTemplateRequester nativeRequester = this.nativeTemplateRequesters.get(viewType);
      this.chameleon.trackDisplay(nativeRequester, CMLDisplayType.NATIVE);
      return this.nativeProvider.makeViewHolder(layoutInflater, viewGroup, viewType);
    } else {
      View emptyView = layoutInflater.inflate(R.layout.pdp_chameleon_empty_container, viewGroup, false);
      // The placeholder casts the model and binds nothing.
      return new SectionViewHolder(emptyView) {
        @Override
        public final void onBindData(int i, Object data) {
          SectionModel model = (SectionModel)data;
        }
      };
    }
  }

  public ChameleonSectionProvider(IPageContext pageContext, BaseSectionProvider mrvModuleProvider) {
    this.logger = ChameleonLogger.createLogger("ChameleonSectionProvider");
    // Both maps start with room for 100 entries and grow beyond that as needed.
    this.templateRequesters = new SparseArray(100);
    this.nativeTemplateRequesters = new SparseArray(100);
    this.nativeProvider = mrvModuleProvider;
    this.pageContext = pageContext;
    String chameleonDomain = pageContext.getChameleonDomain();
    String traceTag ="ChameleonSectionProvider:";
    PlatformInfoProvider.logMessage(traceTag, chameleonDomain, "getNameSpaceChamelon");
    // This one Chameleon instance serves every view type the provider handles.
    chameleon = PdpChameleonHelper.INSTANCE.obtainChameleon(chameleonDomain, pageContext);
  }
}
