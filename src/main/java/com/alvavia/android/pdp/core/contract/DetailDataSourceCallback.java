/*
 * Callback for AriseDetailDataSource, which calls it only while it is still reachable, with
 * detail, cache, parse and section results.
 */
package com.alvavia.android.pdp.core.contract;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.pdp.core.detail.AriseDetailModel;

import mtopsdk.mtop.domain.MtopResponse;

public interface DetailDataSourceCallback
{
  public abstract void onCacheDetailLoaded(@NonNull AriseDetailModel paramAriseDetailModel);

  public abstract void onDataParseFailed();

  public abstract void onDetailUpdated(@NonNull AriseDetailModel paramAriseDetailModel);

  /**
   * paramInt is the request's type, or 262 when a success response carries an unexpected body.
   */
  public abstract void onRequestError(MtopResponse paramMtopResponse, int paramInt);

  public abstract void onSectionData(final int pos, JSONObject jsonObject);

  public abstract void onSectionError(int paramInt, MtopResponse paramMtopResponse);
}
