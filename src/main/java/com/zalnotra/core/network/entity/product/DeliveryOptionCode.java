/*
 * Delivery option kinds. Each constant's SerializedName is the JSON string Gson reads and writes
 * for it; for example, "sameday" maps to SAMEDAY and "liveup" to LIVE_UP. Used as DeliveryOption's
 * type and as DeliveryTooltip's name.
 */
package com.zalnotra.core.network.entity.product;

import com.google.gson.annotations.SerializedName;

public enum DeliveryOptionCode {
  @SerializedName("standard")
  STANDARD,
  @SerializedName("economy")
  ECONOMY,
  @SerializedName("sameday")
  SAMEDAY,
  @SerializedName("ship_oversea")
  SHIP_OVERSEA,
  @SerializedName("cash")
  CASH,
  @SerializedName("no_cash")
  NO_CASH,
  @SerializedName("express")
  EXPRESS,
  @SerializedName("faster")
  FASTER,
  @SerializedName("go_jek")
  GO_JEK,
  @SerializedName("liveup")
  LIVE_UP,
  @SerializedName("fulfilledByLazada")
  FULLFILLED_BY_LAZADA,
  @SerializedName("oversea")
  OVERSEA
}
