/*
 * Builds and binds the bundle section view: every bundle model gets one fixed layout, and BundleVH
 * renders the model data into a ChameleonContainer. Binding registers the holder as the model's
 * Callback, so later async data changes run bindModel again. Rendering happens only when the
 * Chameleon template is ready. Otherwise the container is hidden, and it is also hidden when the
 * model has no shop items. Before each render, every entry in items gets a positional spm tag.
 */
package com.alvavia.android.pdp.sections.bundle;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.login.LoginUtils;
import com.alvavia.android.pdp.core.IPageContext;
import com.alvavia.android.pdp.sections.BaseDetailSectionVH;
import com.alvavia.android.pdp.sections.BaseSectionProvider;
import com.alvavia.android.pdp.sections.chameleon.PdpChameleonHelper;
import com.zalnotra.android.chameleon.CMLDisplayType;
import com.zalnotra.android.chameleon.CMLTemplateRequester;
import com.zalnotra.android.chameleon.Chameleon;
import com.zalnotra.android.chameleon.view.ChameleonContainer;
import com.zaldelio.android.R;

public final class BundleSectionProvider extends BaseSectionProvider {

	@Override
	public final int provideItemViewType(Object data) {
		BundleSectionModel model = (BundleSectionModel) data;
		// Every bundle model maps to the same layout, so the cast model is never consulted.
		return R.layout.arise_pdp_section_bundle_container;
	}

	public BundleSectionProvider(IPageContext pageContext) {
		super(pageContext);
	}

	@Override
	public final BaseDetailSectionVH<BundleSectionModel> makeViewHolder(LayoutInflater inflater, ViewGroup viewGroup, int viewType) {
		View sectionView = inflater.inflate(viewType, viewGroup, false);
		// viewType is the layout id returned by provideItemViewType, so it is inflated directly.
		return new BundleVH(sectionView, pageContext);
	}

	public static class BundleVH extends BaseDetailSectionVH implements BundleSectionModel.Callback {

		private Chameleon chameleon;
		private ChameleonContainer chameleonContainer;

		/**
		 * BundleDownloadCallback calls this after a template render reports success.
		 */
		static void renderBundle(BundleVH vh, JSONObject bundleData) {
			bundleData.toJSONString();
			boolean rendered = vh.chameleonContainer.renderData(bundleData, false);
			LoginUtils.logInfo(rendered ? "render bundle success" : "render bundle failure");
		}

		public final void bindModel(BundleSectionModel sectionModel) {
			// Registering first means that a later async load or error rebinds this same holder
			// through onDataChanged.
			sectionModel.setCallback(this);
			CMLTemplateRequester requester = PdpChameleonHelper.INSTANCE.getTemplateRequester(PdpChameleonHelper.INSTANCE.getElementName(sectionModel));

			boolean templateReady = chameleon.fetchAndCachePotentialTemplate(requester, true);

			if (templateReady) {
				BundleDownloadCallback callback = new BundleDownloadCallback(this, sectionModel);
				// The listener applies spm tags and renders the data again if the template render
				// reports success; the data is also rendered right away below.
				chameleonContainer.renderTemplate(chameleon, requester, callback, false);

				JSONObject jsonObject = sectionModel.getData();
				addSpmToItems(jsonObject);
				jsonObject.toJSONString();
				boolean rendered = chameleonContainer.renderData(jsonObject, false);
				LoginUtils.logInfo(rendered ? "render bundle success" : "render bundle failure");
				// Visibility depends on shopItems, while spm tagging works on items, so the two
				// keys are checked separately.
				if (sectionModel.hasItems()) {
					chameleonContainer.setVisibility(View.VISIBLE);
				} else {
					chameleonContainer.setVisibility(View.GONE);
				}
				chameleon.trackDisplay(requester, CMLDisplayType.CHAMELEON);
			} else {
				chameleonContainer.setVisibility(View.GONE);
			}

		}

		BundleVH(View itemView, IPageContext pageContext) {
			super(itemView, pageContext);
			String nameSpace = pageContext.getChameleonDomain();
			chameleon = PdpChameleonHelper.INSTANCE.obtainChameleon(nameSpace, pageContext);
			chameleonContainer = itemView.findViewById(R.id.container);
		}

		// Tags every entry of "items" with an spm value holding its position.
		static void addSpmToItems(JSONObject object) {
			if (object == null) {
				return;
			}
			try {
				if(!object.containsKey("items")){
					return;
				}
				JSONArray itemsArray = object.getJSONArray("items");
				if (itemsArray != null && itemsArray.size() > 0) {
					// For example, the third entry gets the spm value a2a4p.pdp.bundle.2.
					for (int i = 0; i < itemsArray.size(); i++) {
						// An entry that is not a JSONObject throws a ClassCastException here,
						// which is swallowed and leaves that entry and all later ones untagged.
						JSONObject jsonObject = (JSONObject) itemsArray.get(i);
						jsonObject.put("spm", "a2a4p.pdp.bundle." + i);
					}
				}
			} catch (Exception e) {
			}
		}

		@Override
		public final void onBindData(int i, Object data) {
			BundleSectionModel model = (BundleSectionModel) data;
			bindModel(model);
		}

		@Override
		public final void onDataChanged(int dataIndex, BundleSectionModel models) {
			LoginUtils.logInfo("bundle callback");
			// dataIndex is ignored; rebinding registers the callback again and renders the model's
			// current data.
			bindModel(models);
		}

	}
}
