/*
 * Sends checkout click and exposure events through TradeTracker, each with a page name and an spm
 * either built by TradeTracker.buildSpm or passed as is. Most public methods go through trackClick
 * or trackExposure, which copy the caller's map, add device and os_type, then merge in the
 * autoUtTrackInfo object that CheckoutMtopTracker stashed on the engine after a successful
 * response. That order decides which value wins when keys collide: stashed tracking keys are
 * written last and override both the caller's values and the fixed ones.
 */
package com.alvavia.android.trade.shipping.track;

import android.taobao.windvane.jsbridge.k_2;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.trade.core.track.TradeTracker;
import com.zalnotra.android.component.utils.CollectionUtils2;
import com.zalnotra.android.trade.kit.core.LazTradeEngine;
import com.zaldelio.android.silkroad.engine.TradeSilkRoadEngine;

import java.util.HashMap;
import java.util.Map;

/**
 * 集中管理下单页面或事件的埋点
 * */
public final class CheckoutTracker
{
	public static void trackCheckoutRender()
	{
		HashMap<String, String> getUTParameterMap = k_2.c("device", "native", "os_type", "android");
		// The spm is built from three parts; unlike the other exposures, this one does not merge
		// the stashed tracking info.
		final String spm = TradeTracker.buildSpm("a2a4p.checkout", "render", "1");
		getUTParameterMap.put("spm", spm);
		TradeTracker.trackExposure("checkout", "ui_render", getUTParameterMap);
	}

	/**
	 * Does nothing for a null engine or when nothing is stashed; otherwise each stashed key is
	 * written over any value already in argMap.
	 */
	public static void appendAutoTrackInfo(LazTradeEngine engine, Map<String, String> argMap)
	{
		if(null != engine)
		{
			// 取出服務端下发的特定的 UT 埋点依赖的参数
			JSONObject obj = engine.getStashedObject(JSONObject.class,
					"autoUtTrackInfo");
			if(null != obj)
			{
				// 将这些信息合并进参数
				for(String key : obj.keySet())
				{
					argMap.put(key, obj.getString(key));
				}
			}
		}
	}

	// 点击事件的 track
	private static void trackClick(String pageName, String controlName, Map<String, String> argMap,
			LazTradeEngine engine)
	{
		// The caller's map is copied, so it is not changed here; device and os_type are written
		// after the copy and so replace any caller values under those keys.
		HashMap<String, String> getUTParameterMap = new HashMap<>();
		if(!CollectionUtils2.isEmpty(argMap))
		{
			getUTParameterMap.putAll(argMap);
		}
		getUTParameterMap.put("device", "native");
		getUTParameterMap.put("os_type", "android");

		appendAutoTrackInfo(engine, getUTParameterMap);
		TradeTracker.trackClick("checkout", pageName, controlName, getUTParameterMap);
	}

	// 配送方式点击变更
	public static void trackDeliveryOptionChange(LazTradeEngine engine, HashMap<String, String> getUTParameterMap)
	{
		trackClick("/arise_trade.checkout.delivery_option.change_option", TradeTracker.buildSpm("a2a4p.checkout", "change_delivery_option", "change_option"), getUTParameterMap, engine);
	}

	public static void trackDeliveryOptionExposure(LazTradeEngine engine,
			HashMap<String, String> getUTParameterMap)
	{
		trackExposure("/arise_trade.checkout.delivery_option_exposure", TradeTracker.buildSpm("a2a4p.checkout", "shopmodule", "deliveryoption"), getUTParameterMap, engine);
	}

	//Shipping页面曝光
	public static void trackShippingPageExposure(TradeSilkRoadEngine engine)
	{
		// Passes no caller map, so the event holds only the fixed keys, the spm and any stashed
		// tracking info.
		trackExposure("/arise_trade.checkout.shippingpageexposure", "a2a4p.checkout", null, engine);
	}

	private static void trackExposure(String pageName, String spm, Map<String, String> argMap,
			LazTradeEngine engine)
	{
		HashMap<String, String> getUTParameterMap = new HashMap<>();
		if(!CollectionUtils2.isEmpty(argMap))
		{
			getUTParameterMap.putAll(argMap);
		}
		getUTParameterMap.put("device", "native");
		getUTParameterMap.put("os_type", "android");
		// Exposures also carry the spm, which replaces a caller-supplied spm key; the stashed
		// tracking info is still merged last and can override it.
		getUTParameterMap.put("spm", spm);
		appendAutoTrackInfo(engine, getUTParameterMap);
		TradeTracker.trackExposure("checkout", pageName, getUTParameterMap);
	}

	// 浮动提示的详情按钮点击
	public static void trackFloatTipsDetailClick(TradeSilkRoadEngine engine,
			HashMap<String, String> getUTParameterMap)
	{
		trackClick("/arise_trade.checkout.floattips.detail_click",
				TradeTracker.buildSpm("a2a4p" + ".checkout", "float_tips", "detail"), getUTParameterMap,
				engine);
	}

	public static void trackGooglePayClick(
			String typeGoogleSupportCheckoutClick,
			HashMap<String, String> argMap, TradeSilkRoadEngine engine)
	{
		// A null map is replaced with a new one, while a non-null map gains the scene key in
		// place, which the caller sees afterwards. The event is recorded as an exposure, with the
		// given name as page name.
		if(null == argMap)
		{
			argMap = new HashMap<>();
		}
		argMap.put("scene", "checkout");
		trackExposure(typeGoogleSupportCheckoutClick, TradeTracker.buildSpm("a2a4p.checkout", "payment", "googlepay"), argMap, engine);
	}

	/**
	 * 获取服务端下发页面后数据解析情况
	 * */
	public static void trackPaymentDataParsed(LazTradeEngine engine, boolean hasPaymentCard)
	{
		HashMap<String, String> argMap = new HashMap<>();
		// Built here instead of through trackExposure, so the event carries device and spm but no
		// os_type.
		argMap.put("hasPaymentCard", hasPaymentCard+"");
		argMap.put("device", "native");
		argMap.put("spm", "a2a4p.checkout");
		appendAutoTrackInfo(engine, argMap);
		TradeTracker.trackExposure("checkout", "/arise_trade.checkout.data.parserSucceed", argMap);
	}

	public static void trackProceedToPay(LazTradeEngine engine, HashMap<String, String> getUTParameterMap)
	{
		trackClick("/arise_trade.checkout.proceedtopay", TradeTracker.buildSpm("a2a4p" + ".checkout", "proceed_to_pay", "submit"), getUTParameterMap, engine);
	}

	public static void trackOrderTotalExposure(LazTradeEngine engine,
			HashMap<String, String> argMap)
	{
		trackExposure("/arise_trade.checkout.ordertotal.shippingpageexposure", "a2a4p.checkout", argMap, engine);
	}
	// VAT发票点击
	public static void trackVatClick(LazTradeEngine engine)
	{
		// Passes the plain page spm without building one, and no caller arguments.
		trackClick("/arise_trade.checkout.vat_click", "a2a4p.checkout", null, engine);
	}

	// VAT发票曝光
	public static void trackVatExposure(LazTradeEngine engine)
	{
		trackExposure("/arise_trade.checkout.vat_exposure", "a2a4p.checkout", null, engine);
	}

	public static void trackViewAllPayChannel(LazTradeEngine engine, HashMap<String, String> getUTParameterMap)
	{
		// Uses the two-part form of buildSpm, as the pay channel exposure below does.
		trackClick("/arise_trade.checkout.viewallpaychannel", TradeTracker.buildSpm("a2a4p.checkout", "payment_zone"), getUTParameterMap, engine);
	}

	//支付渠道曝光
	public static void trackPayChannelExposure(LazTradeEngine engine, HashMap<String, String> getUTParameterMap)
	{
		trackExposure("/arise_trade.checkout.paychannel.exposure", TradeTracker.buildSpm("a2a4p.checkout", "payment_zone"), getUTParameterMap, engine);
	}

	//ddc 支付的行为埋点
	public static void trackDdcClick(String typeDdcClick,
			HashMap<String, String> argMap, LazTradeEngine engine)
	{
		if(null == argMap)
		{
			// As in trackGooglePayClick, a non-null caller map gains the scene key in place.
			argMap = new HashMap<>();
		}
		argMap.put("scene", "checkout");
		trackClick(typeDdcClick, TradeTracker.buildSpm("a2a4p.checkout", "payment", "ddc"), argMap, engine);
	}
	/**
	 * 风控券曝光
	 * */
	public static void trackRiskControlCouponExposure(LazTradeEngine engine, HashMap<String, String> getUTParameterMap)
	{
		trackExposure("/arise_trade.checkout.riskcontrolcouponexp", TradeTracker.buildSpm("a2a4p.checkout", "riskcontrolcoupon"), getUTParameterMap, engine);
	}

	// 错误页面显示
	public static void trackPageError(TradeSilkRoadEngine engine, HashMap<String, String> getUTParameterMap)
	{
		trackExposure("/arise_trade.checkout.page.show_error", "a2a4p.checkout", getUTParameterMap, engine);
	}

	public static void trackPlatformCouponSelectClick(LazTradeEngine engine,
			HashMap<String, String> argMap)
	{
		trackClick("/arise_voucher.checkout.platform_coupon_panel.select_click", TradeTracker.buildSpm("a2a4p" + ".checkout", "platform_coupon_panel", "select"), argMap, engine);
	}

	public static void trackVoucherClose(LazTradeEngine engine)
	{
		trackClick("/arise_trade.checkout_promotion.vouchers.close",
				TradeTracker.buildSpm("a2a4p" + ".checkout", "voucher_indication", "close"), null, engine);
	}

	public static void trackVoucherConfirm(LazTradeEngine engine)
	{
		trackClick("/arise_trade.checkout_promotion.vouchers.confirm",
				TradeTracker.buildSpm("a2a4p" + ".checkout", "voucher_indication", "confirm"), null, engine);
	}

	public static void trackVoucherDeselect(LazTradeEngine engine,
			HashMap<String, String> getUTParameterMap)
	{
		// Deselect and select send the same spm and differ only in page name and caller arguments.
		trackClick("/arise_trade.checkout_promotion.vouchers.deselectvoucher",
				TradeTracker.buildSpm("a2a4p" + ".checkout", "voucher_indication", "checkbox"), getUTParameterMap, engine);
	}

	public static void trackVoucherExposure(LazTradeEngine engine)
	{
		trackExposure("/arise_trade.checkout_promotion.vouchers.showvoucher",
				TradeTracker.buildSpm("a2a4p" + ".checkout", "voucher_indication"), null, engine);
	}

	public static void trackVoucherSelect(LazTradeEngine engine,
			HashMap<String, String> getUTParameterMap)
	{
		trackClick("/arise_trade.checkout_promotion.vouchers.selectvoucher",
				TradeTracker.buildSpm("a2a4p" + ".checkout", "voucher_indication", "checkbox"), getUTParameterMap, engine);
	}
	public static void trackStoreCouponSelectClick(LazTradeEngine engine,
			HashMap<String, String> argMap)
	{
		trackClick("/arise_voucher.checkout.store_coupon_panel.select_click", TradeTracker.buildSpm("a2a4p" + ".checkout", "store_coupon_panel", "select"), argMap, engine);
	}
}
