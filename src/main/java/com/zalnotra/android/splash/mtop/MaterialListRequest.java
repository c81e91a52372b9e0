/*
 * Requests the homepage splash API at version 1.0, sending a MaterialListRO through the inherited
 * parameter builder.
 */
package com.zalnotra.android.splash.mtop;

import com.zalnotra.android.splash.mtop.api.MaterialListRO;

public class MaterialListRequest extends LazMtopObjectRequest {
  public MaterialListRequest(MaterialListRO body) {
    super("mtop.arise.ald.homepage.splash", "1.0");
    setRequestParams(body);
  }
}
