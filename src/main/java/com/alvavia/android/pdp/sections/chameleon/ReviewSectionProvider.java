/*
 * Chooses how each review section is rendered: by a Chameleon template, by a native section
 * factory, or as an empty view. provideItemViewType decides this per model and records the
 * template requester in one of two SparseArrays under the view type it returns. makeViewHolder
 * later reads those arrays by view type, so provideItemViewType must already have run for that
 * type. The Chameleon instance comes from ReviewChameleonHelper for this page's domain and
 * session, and the helper shares it.
 */
package com.alvavia.android.pdp.sections.chameleon;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.alvavia.android.pdp.core.IPageContext;
import com.zalnotra.android.chameleon.CMLDisplayType;
import com.zalnotra.android.chameleon.CMLTemplateRequester;
import com.zalnotra.android.chameleon.Chameleon;
import com.zalnotra.android.chameleon.util.e_2;
import com.zalnotra.android.chameleon.view.ChameleonContainer;
import com.zalnotra.android.pdp.common.model.SectionModel;
import com.zalnotra.easysections.SectionViewHolder;
import com.zalnotra.easysections.SectionFactory;
import com.zaldelio.android.R;

/**
 * Section provider that renders review sections with chameleon templates.
 *
 * @param <T> Type extends {@link SectionModel}
 */
public final class ReviewSectionProvider<T extends SectionModel> implements SectionFactory {
  private e_2 logger = e_2.g("ChameleonSectionProvider");
  private Chameleon chameleon;
  private IPageContext pageContext;

  /**
   * Requesters for view types rendered by template, filled by provideItemViewType and read by
   * makeViewHolder; a view type present here takes the template path.
   */
  private SparseArray<CMLTemplateRequester> chameleonRequesters = new SparseArray<>(100);
  /**
   * Requesters for view types handled by nativeProvider, which makeViewHolder passes to the
   * Chameleon instance with the NATIVE display type.
   */
  private SparseArray<CMLTemplateRequester> nativeRequesters = new SparseArray<>(100);
  private SectionFactory<SectionModel> nativeProvider = null;

  public ReviewSectionProvider(IPageContext pageContext) {
    this.pageContext = pageContext;
    String chameleonDomain = pageContext.getChameleonDomain();
    com.alvavia.android.address.form.adapter.PlatformInfoProvider.logMessage("ChameleonSectionProvider:", chameleonDomain, "getNameSpaceChamelon");

    // Reuses the helper's cached instance for this domain and session if one exists, and makes
    // this page context the helper's current one.
    this.chameleon = ReviewChameleonHelper.INSTANCE.obtainChameleon(chameleonDomain, this.pageContext);
  }

  @Override
  @NonNull
  public final SectionViewHolder<SectionModel> makeViewHolder(
          @NonNull LayoutInflater inflater, @NonNull ViewGroup viewGroup, int viewType
  ) {
    // A requester under this view type means provideItemViewType last judged the element
    // renderable by template.
    CMLTemplateRequester request = chameleonRequesters.get(viewType);
    if (request != null) {
      // Registers the instance under the session of the activity that owns the parent, so
      // ReviewChameleonHelper can evict and destroy it on ON_DESTROY.
      ReviewChameleonHelper.INSTANCE.addChameleonToMap(viewGroup.getContext(), this.chameleon);

      View view = inflater.inflate(R.layout.pdp_chameleon_universal_container, viewGroup, false);
      final ChameleonContainer container =
              (ChameleonContainer) view.findViewById(R.id.chameleon_universal_container);
      final ChameleonSectionVH holder = new ChameleonSectionVH(pageContext, view, viewType);
      // Binds the container to the template request; the callback refreshes the holder's section
      // when result.b() returns true.
      container.q(chameleon, request, new ChameleonContainer.b_2() {
        @Override
        public void a(final ChameleonContainer.a_2 result) {
          logger.a("autoCreateTemplateView %s", result);
          if (result.b()) {
            if (holder != null) {
              holder.refreshSection();
            }
          }
        }
      }, false);

      this.chameleon.q(request, CMLDisplayType.CHAMELEON);

      return holder;
    } else if (nativeProvider != null) {
      chameleon.q(nativeRequesters.get(viewType), CMLDisplayType.NATIVE);
      return nativeProvider.makeViewHolder(inflater, viewGroup, viewType);
    } else {
      // Reached when neither path applies, e.g. view type 0 from the empty-view case; the bind
      // does nothing.
      View view = inflater.inflate(R.layout.pdp_chameleon_empty_container, viewGroup, false);

      return new SectionViewHolder<SectionModel>(view) {
        @Override
        public void onBindData(int position, SectionModel sectionModel) {
        }
      };
    }
  }

  @Override
  public final int provideItemViewType(Object object) {
    // Any object that is not a SectionModel throws ClassCastException here.
    @SuppressWarnings("unchecked")
    SectionModel sectionModel = (SectionModel) object;

    // Get the element name of the section.
    String elementName = ReviewChameleonHelper.INSTANCE.getElementName(sectionModel);
    CMLTemplateRequester request = ReviewChameleonHelper.INSTANCE.getTemplateRequester(elementName);

    // if we have potential template data, we use chameleon to render, otherwise we ignore chameleon
    // and use native provider, if we don't have a natively implemented section too,
    // we turn to display an empty view.
    boolean isChameleonView = chameleon.l(request, true);

    // The number is fetched before the decision, so every element name uses up a helper view type
    // even when it ends up native or empty.
    int viewType = ReviewChameleonHelper.INSTANCE.obtainChameleonViewType(pageContext.getPageSessionId(), elementName);

    SparseArray<CMLTemplateRequester> dest;
    if (isChameleonView) {
      dest = chameleonRequesters;
    } else {
      // Drops any requester stored earlier under this view type, so makeViewHolder does not take
      // the template path for an element no longer renderable by template.
      chameleonRequesters.delete(viewType);
      if (nativeProvider != null) {
        dest = nativeRequesters;
        viewType = nativeProvider.provideItemViewType(sectionModel);
      } else {
        logger.a("use empty view for %s", elementName);
        chameleon.q(request, CMLDisplayType.EXCEPTION);
        // 0 equals ReviewChameleonHelper.DEFAULT_CML_VIEW_TYPE and is below every template view
        // type, so makeViewHolder finds no template requester for it.
        return 0;
      }
    }
    // SparseArray.append replaces any earlier requester stored under the same view type.
    dest.append(viewType, request);

    return viewType;
  }
}
