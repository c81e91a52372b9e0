/*
 * Model for the bundle section, which always reports an async request. It reuses shop items
 * already in the original JSON, or else fetches them through requestSectionAsyncData. Responses
 * reach setDxDataSectionModel, which merges the payload into both the live data and the original
 * JSON before firing the inherited callBack. Both the listener's load path and its error path
 * notify the registered Callback with the section's position. The view holder registers itself
 * through setCallback; until it does, data changes reach no view.
 */
package com.alvavia.android.pdp.sections.bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.compat.utils.MrvLogger;
import com.alvavia.android.login.LoginUtils;
import com.alvavia.android.pdp.core.IPageContext;
import com.zalnotra.android.pdp.common.model.SectionModel;

import java.util.HashMap;
import java.util.Map;

public class BundleSectionModel extends SectionModel {
	/**
	 * This stays null until setCallback runs, and while it is null each notification is skipped.
	 */
	private Callback mCallback;

	/**
	 * BundleVH implements this, and each call makes the holder rebind against the model it
	 * receives.
	 */
	interface Callback {
		void onDataChanged(int layoutIndex, BundleSectionModel m);
	}

	public BundleSectionModel(JSONObject sectionModel, IPageContext context) {
		super(sectionModel);
	}

	@Override
	public String getAsyncKey() {
		return "asyncCompDTO";
	}

	@Override
	public Map<String, Object> getReAsyncParams() {
		Map<String, Object> params = new HashMap<>();
		params.put("asyncType", getAsyncType());
		// The async params travel as one JSON string under requestParam, next to the async type.
		params.put("requestParam", JSON.toJSONString(getAsyncParams()));
		return params;
	}

	@Override
	public boolean hasAsyncRequest() {
		return true;
	}

	/**
	 * Return whether there are shop items.
	 */
	public boolean hasItems() {
		if (getData() == null)
			return false;
		JSONArray items = getData().getJSONArray("shopItems");
		// A missing shopItems array and an empty one both count as no items.
		return items != null && items.size() > 0;
	}

	/**
	 * Uses the shop items already present in the original JSON if there are any,
	 * otherwise requests them asynchronously.
	 */
	@Override
	public void handleAsyncRequest() {
		// This guard never returns here, because hasAsyncRequest always returns true.
		if (!hasAsyncRequest()) {
			return;
		}
		// Only presence is checked, so an empty shopItems array still skips the network request
		// and is copied into the live data as it is.
		boolean hasLazyLoadData = oriJSONObject != null && oriJSONObject.getJSONArray("shopItems") != null;
		if (hasLazyLoadData) {
			this.getData().put("shopItems", oriJSONObject.getJSONArray("shopItems"));
			try {
				// An exception thrown by getPosition or by the callback is reported rather than
				// propagated, so handleAsyncRequest always completes.
				int position = getPosition();
				if (mCallback != null) {
					mCallback.onDataChanged(position, this);
				}
			} catch (Exception exception) {
				MrvLogger.reportException("pdp", "BundleSectionModel.notifyUI", exception);
			}
		} else {
			requestData();
		}


	}

	public void requestData() {
		this.requestSectionAsyncData(this, new CallBack() {
			@Override
			public final void onDataLoaded(JSONObject replacedObject) {
				replacedObject.toJSONString();
				try {
					int rendererIndex = getPosition();
					if (mCallback != null) {
						mCallback.onDataChanged(rendererIndex, BundleSectionModel.this);
					}
				} catch (Exception exception) {
					MrvLogger.reportException("pdp", "BundleSectionModel.notifyUI", exception);
				}
			}

			@Override
			public final void showError() {
				LoginUtils.logInfo("showError");
				try {
					int rendererIndex = getPosition();
					if (mCallback != null) {
						mCallback.onDataChanged(rendererIndex, BundleSectionModel.this);
					}
				} catch (Exception exception) {
					MrvLogger.reportException("pdp", "BundleSectionModel.notifyUI", exception);
				}
			}

			@Override
			public final void showLoading() {
				LoginUtils.logInfo("showLoading");
			}
		});
	}


	@Override
	public void setDxDataSectionModel(JSONObject data) {
		// The sent flag is cleared for both null and non-null responses; a null response counts as
		// a failure and only reaches showError.
		setApiRequestSent(false);

		if (data != null) {
			setLoadAsyncDataSuccess(true);
			JSONObject jsonObject = data.getJSONObject("data");
			if (jsonObject != null) {
				JSONObject preData = jsonObject;

				jsonObject.toJSONString();
				// Merges the response into the live data and also into oriJSONObject's "data",
				// keeping both in step; a missing "data" object is created first.
				getData().putAll(jsonObject);
				JSONObject oriData = this.oriJSONObject.getJSONObject("data");
				if (oriData == null) {
					oriData = new JSONObject();
					this.oriJSONObject.put("data", oriData);
				}
				oriData.putAll(preData);
			}
			// Success is signalled even when the payload has no data object, in which case nothing
			// is merged.
			if (this.callBack != null) {
				this.callBack.onDataLoaded(data);
			}
		} else {
			if (this.callBack != null) {
				this.callBack.showError();
			}
		}

	}

	public void setCallback(Callback callback) {
		mCallback = callback;
	}
}
