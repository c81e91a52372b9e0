/*
 * Holds the floating cart card's state: progress and maximum, tip text, cart count and a
 * fee-discount amount, all set by updateModel from cart data. updateModel maps the cart's status
 * code (free, gap, partial, none) to progress and tip text. The query methods then report whether
 * the bar is full or empty and whether there is a discount. With the float-cart AB switch on, the
 * mapping also needs dbm server data and at least one selected SKU.
 */
package com.alvavia.android.pdp.widget.floatview;

import android.content.Context;
import android.taobao.windvane.util.WindVaneUtils;

import com.alvavia.android.compat.utils.MrvLogger;
import com.alvavia.android.compat.utils.StringUtils2;
import com.zalnotra.android.component.utils.ParseUtils;
import com.zaldelio.android.R;
import com.zaldelio.android.silkroad.foundation.protocol.trade.CartSimpleData;

import java.io.Serializable;

/**
 * Float 磁铁卡片数据
 */
public class FloatingMagnetModel implements Serializable {

  /**
   * Codes as carried in the cart's status field; updateModel treats a blank status as STATUS_NONE.
   */
  public static final String STATUS_FREE = "1";
  public static final String STATUS_GAP = "2";
  public static final String STATUS_PART = "3";
  public static final String STATUS_NONE = "4";


  private boolean showFloatCart = false;

  // status
  private String cartStatus = STATUS_NONE;

  private String tipText = "";

  private float currentProgress = 0;

  private float maxProgress = 0;

  private float shippingFeeOff = 0;

  private int cartNum = 0;

  public int getCartNum() {
    return cartNum;
  }

  public float getCurrentProgress() {
    return currentProgress;
  }

  public float getMaxProgress() {
    return maxProgress;
  }

  public String getTipText() {
    return tipText;
  }

  public boolean haveFeeOff() {

    // The 0.000001 tolerance treats rounding leftovers such as 1e-7 as no discount.
    return !(Math.abs(shippingFeeOff - 0) <= 0.000001f); //浮点数判断大小
  }

  public boolean isProcessFullFill() {
    // Exact comparison holds because the free and partial statuses set the literal 100f; a gap
    // with threshold 100 and deficit 0 also qualifies.
    return this.maxProgress == 100f && this.currentProgress == 100f;
  }

  public boolean isProcessNone() {
    return this.maxProgress == 0 && this.currentProgress == 0;
  }

  public boolean isShowFloatCart() {
    return showFloatCart;
  }

  //------------set-----------

  public void setCartNum(int cartNum) {
    this.cartNum = cartNum;
  }

  public void setShowFloatCart(boolean showFloatCart) {
    this.showFloatCart = showFloatCart;
  }

  //-----------------tools------------

  private static float parseFloatSafely(String value) {
    // Any parse failure, null or non-numeric text included, yields 0, so missing numbers show as
    // zero progress.
    try {
      return Float.parseFloat(value);
    } catch (Exception e) {
    }

    return 0.0F;
  }


  public void updateModel(CartSimpleData cartSimpleData, FloatCartServerData serverData,
      Context context) {
    MrvLogger.logDebug("FloatingMagnetModel",
        "cartSimpleData = " + cartSimpleData + ",serverData = "+serverData);
    // Only the partial-discount status sets a fee discount below; any other update clears it.
    this.shippingFeeOff = 0f;

    // A null cart clears progress and tip but keeps the previous status and cart count.
    if (cartSimpleData == null) {
      this.maxProgress = 0f;
      this.currentProgress = 0f;
      this.tipText = "";
    } else {
      this.cartStatus = cartSimpleData.dbmFSPStatus;
      this.cartNum = cartSimpleData.cartCount;

      // With the switch off, status alone drives the card and serverData is not read.
      if (!androidx.savedstate.AppUtils.isFloatCartAbEnabled()) {
        if (StringUtils2.isBlank(this.cartStatus)) {
          this.cartStatus = STATUS_NONE;
        }

        // A status outside the four codes matches no branch, leaving progress and tip from the
        // previous call.
        if (STATUS_FREE.equals(this.cartStatus)) {
          this.maxProgress = 100f;
          this.currentProgress = 100f;
          this.tipText = context.getString(R.string.mrv_pdp_float_cart_free_shipping);
        } else if (STATUS_GAP.equals(this.cartStatus)) {
          // Progress is distance covered toward the threshold: threshold "99" and deficit "30"
          // give 69 of 99, and the tip is the deficit followed by the buy-more string.
          float deficit = parseFloatSafely(cartSimpleData.dbmFSPThresholdDeficit);
          this.currentProgress =
              parseFloatSafely(cartSimpleData.dbmFSPThreshold) - parseFloatSafely(
                  cartSimpleData.dbmFSPThresholdDeficit);
          // A deficit above the threshold would go negative, so it is clamped to 0.
          this.currentProgress = currentProgress < 0 ? 0 : currentProgress;
          this.maxProgress = parseFloatSafely(cartSimpleData.dbmFSPThreshold);
          this.tipText = (WindVaneUtils.formatDecimal(deficit) + context.getString(
              R.string.mrv_pdp_float_cart_buy_more));
        } else if (STATUS_PART.equals(this.cartStatus)) {
          this.maxProgress = 100f;
          this.currentProgress = 100f;
          // Only the partial status sets shippingFeeOff, which haveFeeOff reports.
          float feeDiscount = parseFloatSafely(cartSimpleData.dbmShippingFeeDiscount);
          this.shippingFeeOff = feeDiscount;
          this.tipText = (WindVaneUtils.formatDecimal(feeDiscount) + context.getString(
              R.string.mrv_pdp_float_cart_shipping_fee_off));
        } else if (STATUS_NONE.equals(this.cartStatus)) {
          this.maxProgress = 0f;
          this.currentProgress = 0f;
          this.tipText = ("");
        }
      } else {
        // Missing server data or dbm off blanks the card whatever the status.
        if (serverData != null && serverData.isDBM()) {
          // A missing or unparsable count becomes 0, which shows the server tip over an empty bar
          // instead of the status mapping.
          int cartSelectedSkuCount = ParseUtils.parseIntOr(cartSimpleData.cartSelectedSkuCount, 0);
          if (cartSelectedSkuCount <= 0) {
            this.maxProgress = 0f;
            this.currentProgress = 0f;
            this.tipText = (serverData.getTips());
          } else {
            if (StringUtils2.isBlank(this.cartStatus)) {
              this.cartStatus = STATUS_NONE;
            }

            if (STATUS_FREE.equals(this.cartStatus)) {
              this.maxProgress = 100f;
              this.currentProgress = 100f;
              this.tipText = context.getString(R.string.mrv_pdp_float_cart_free_shipping);
            } else if (STATUS_GAP.equals(this.cartStatus)) {
              float deficit = parseFloatSafely(cartSimpleData.dbmFSPThresholdDeficit);
              this.currentProgress =
                  parseFloatSafely(cartSimpleData.dbmFSPThreshold) - parseFloatSafely(
                      cartSimpleData.dbmFSPThresholdDeficit);
              this.currentProgress = currentProgress < 0 ? 0 : currentProgress;
              this.maxProgress = parseFloatSafely(cartSimpleData.dbmFSPThreshold);
              this.tipText = (WindVaneUtils.formatDecimal(deficit) + context.getString(
                  R.string.mrv_pdp_float_cart_buy_more));
            } else if (STATUS_PART.equals(this.cartStatus)) {
              this.maxProgress = 100f;
              this.currentProgress = 100f;
              float feeDiscount = parseFloatSafely(cartSimpleData.dbmShippingFeeDiscount);
              this.shippingFeeOff = feeDiscount;
              this.tipText = (WindVaneUtils.formatDecimal(feeDiscount) + context.getString(
                  R.string.mrv_pdp_float_cart_shipping_fee_off));
            } else if (STATUS_NONE.equals(this.cartStatus)) {
              this.maxProgress = 0f;
              this.currentProgress = 0f;
              this.tipText = ("");
            }
          }
          } else{
            this.maxProgress = 0f;
            this.currentProgress = 0f;
            this.tipText = ("");
          }

      }
    }
  }
}
