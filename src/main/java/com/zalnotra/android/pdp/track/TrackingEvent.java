/*
 * Builds tracking events through static factories, each setting a type and optionally seeding
 * extra parameters from a section model's tracking JSON. Factory input is copied into extraParams,
 * which is never null, while spmParams is stored by reference or left null. transmitParams is a
 * public field that callers assign directly, and getPosition reads only from it.
 */
package com.zalnotra.android.pdp.track;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.review.core.network.LazUserMtopUtils;
import com.zalnotra.android.pdp.common.model.SectionModel;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.Map;

/**
 * Desc: tracking event
 */
public class TrackingEvent extends LazUserMtopUtils {

  public String spmc;
  public String spmd;

  public int type;

  @Nullable
  public Map<String, String> spmParams;

  @Nullable
  public Map<String, String> transmitParams;

  @NonNull
  public JSONObject extraParams = new JSONObject();

  public String arg1;

  @Retention(RetentionPolicy.SOURCE)
  public @interface TrackingType {
  }

  private TrackingEvent(int type) {
    this.type = type;
  }

  /**
   * putAll copies the top-level entries, so adding or removing keys in trackingParams later does
   * not change extraParams; nested objects are still shared.
   */
  private TrackingEvent(int type, @Nullable JSONObject trackingParams) {
    this.type = type;

    if (trackingParams != null) {
      this.extraParams.putAll(trackingParams);
    }
  }

  /**
   * Fixes the type at 804 and keeps spmParams by reference; ofSectionSpm is the factory that uses
   * this constructor.
   */
  private TrackingEvent(@Nullable JSONObject trackingParams, @Nullable Map spmParams) {
    this.type = 804;

    if (trackingParams != null) {
      this.extraParams.putAll(trackingParams);
    }

    this.spmParams = spmParams;
  }

  public static TrackingEvent ofType(@TrackingType int type) {
    return new TrackingEvent(type);
  }

  public static TrackingEvent ofTypeWithExtras(@TrackingType int type, @Nullable JSONObject tracking) {
    return new TrackingEvent(type, tracking);
  }

  /**
   * A null section, or one whose getTracking returns null, gives an event with empty extraParams.
   */
  public static TrackingEvent ofTypeForSection(@TrackingType int type, @Nullable SectionModel section) {
    JSONObject fields = section != null ? section.getTracking() : null;
    return new TrackingEvent(type, fields);
  }

  public static TrackingEvent ofSectionSpm(@Nullable SectionModel section, @Nullable Map userDefinedParams) {
    JSONObject fields = section != null ? section.getTracking() : null;
    return new TrackingEvent(fields, userDefinedParams);
  }

  /**
   * Overwrites any value copied from the tracking JSON under the same key.
   */
  public final void putExtraParam(String key, String value) {
    this.extraParams.put(key, value);
  }

  /**
   * Returns null when transmitParams is unset or has no position key; a position key mapped to
   * null also gives null.
   */
  public final String getPosition() {
    if (this.transmitParams != null && this.transmitParams.containsKey("position")) {
      return this.transmitParams.get("position");
    }
    return null;
  }
}
