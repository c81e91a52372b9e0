/*
 * Turns checkout page structures into cacheable snapshots and rebuilds a placeholder checkout page
 * from them. toLocalEntity copies the allowed components of a live page, and trimForPrerender
 * blanks prices, links and discount data in each copy before it is stored. buildPredictionPage
 * later combines such a snapshot with data from the previous page. It replaces the first ship-by
 * block with the cart's reusable ship-by, shop and item components and flags kept components
 * through markPredicted. createEndConfig supplies the template JSON that those cart components
 * carry as endConfig.
 */
package com.alvavia.android.trade.shipping.prerender;

import com.alibaba.android.ultron.component.Component;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.compat.utils.MrvLogger;
import com.alvavia.android.trade.core.component.DividerComponent;
import com.alvavia.android.trade.core.mode.ComponentTag;
import com.alvavia.android.trade.shipping.structure.LazCheckoutPageStructure;
import com.zalnotra.android.chameleon.CMLTemplate;
import com.zalnotra.android.chameleon.CMLTemplateLocator;
import com.zalnotra.android.chameleon.CMLTemplateRequester;
import com.zalnotra.android.common.LazGlobal;
import com.zaldelio.android.R;
import com.zaldelio.android.silkroad.engine.TradeSilkRoadEngine;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 预渲染缓存帮助类
 */
public final class CheckoutPredictionHelper {

  /**
   * Tag descs allowed into a snapshot when includeAll is false. The set is unmodifiable, so adding
   * to it throws UnsupportedOperationException.
   */
  public static Set<String> predictionTags = Collections.unmodifiableSet(new HashSet<>(
      Arrays.asList("arise_biz_checkout_new_title",
          "addressV2",
          "shipBy",
          "shop",
          "securePaymentBanner",
          "paymentCard",
          "voucherInput",
          "orderSummary",
          "orderTotal",
          "priceSummary",
          "skuPlaceHolder",
          "coupon",
          "space",
          "miniPlaceOrderAddress",
          "deliveryByShop")));

  /**
   * 从缓存中解析，构建一个预渲染页面
   */
  public static LazCheckoutPageStructure buildPredictionPage(TradeSilkRoadEngine silkRoadEngine, LazCheckoutLocalEntity localEntity, CheckoutPredictionLocalCacheManager strategy, LastPageDataEntity lastPageDataEntity) {

    // Returns null only for a null strategy; localEntity and its componentEntitys are dereferenced
    // without checks.
    if (strategy == null) {
      return null;
    }
    LazCheckoutPageStructure predictionPage = new LazCheckoutPageStructure();

    LazCheckoutLocalEntity.NoEntryComponentEntity entryComponentEntity = localEntity.componentEntitys;

    List<Component> stickBottom = entryComponentEntity.stickBottom;

    // Stick-bottom and page-top components are flagged in place, and the same list objects are
    // then set on the new page.
    if (stickBottom != null && stickBottom.size() > 0) {

      for (Component component : stickBottom) {
        markPredicted(component);
      }
    }

    List<Component> stickTop = entryComponentEntity.pageTop;
    if (stickTop != null && stickTop.size() > 0) {

      for (Component component : stickTop) {

        markPredicted(component);
      }
    }

    predictionPage.setPageTitle(entryComponentEntity.pageTitle);
    predictionPage.setStickBottom(stickBottom);
    predictionPage.setPageTop(entryComponentEntity.pageTop);

    List<Component> pageBody = entryComponentEntity.pageBody;

    // Becomes true at the first ship-by in the body, and only that one is expanded into cart
    // components.
    boolean shirBy = false;
    //页面组件
    if (pageBody != null && pageBody.size() != 0) {

      List<Component> predictionComponentList = new ArrayList<>();
      for (int i = 0; i < pageBody.size(); i++) {

        Component component = pageBody.get(i);
        ComponentTag componentTag = ComponentTag.fromDesc(component.getTag());

        if (ComponentTag.SHIP_BY.desc.equals(component.getTag()) && !shirBy) {

          shirBy = true;

          // If the previous page supplied no cart entity, the first ship-by is dropped and nothing
          // replaces it.
          CartReusableEntity cartReusableEntity = lastPageDataEntity.cartReusableEntity;
          if (cartReusableEntity != null) {
            List<Component> reusableComponentList = cartReusableEntity.getResUsableComponents();

            for (int j = 0; j < reusableComponentList.size(); j++) {

              Component reusableComponent = reusableComponentList.get(j);
              //预渲染不使用购物车页面的SPACE
              if (ComponentTag.SPACE.desc.equals(reusableComponent.getTag())) {
                continue;
              }
              // Reusable components are edited in place. A ship-by loses shippingFee and banner
              // and gets an endConfig, which is null when createEndConfig finds no template.
              if (ComponentTag.SHIP_BY.desc.equals(reusableComponent.getTag())) {
                //删除ShipBy的shippingFee
                final JSONObject fields = reusableComponent.getComponentData().getJSONObject("fields");
                fields.remove("shippingFee");
                fields.remove("banner");
                fields.put("endConfig", CheckoutPredictionHelper.createEndConfig(silkRoadEngine, "shipBy"));
              } else if (ComponentTag.ITEM.desc.equals(reusableComponent.getTag())) {
                final JSONObject itemFields = reusableComponent.getComponentData().getJSONObject("fields");
                itemFields.remove("abovePriceBadge");
                itemFields.remove("belowPriceBadge");
                itemFields.remove("itemUrl");
                itemFields.put("endConfig", CheckoutPredictionHelper.createEndConfig(silkRoadEngine, "item"));
                // The item's quantity block gets showIncrDecr set to false.
                itemFields.getJSONObject("quantity").put("showIncrDecr", false);
              } else if (ComponentTag.SHOP.desc.equals(reusableComponent.getTag())) {
                final JSONObject fields = reusableComponent.getComponentData().getJSONObject("fields");
                fields.put("endConfig", CheckoutPredictionHelper.createEndConfig(silkRoadEngine, "shop"));
              }
              markPredicted(reusableComponent);

              predictionComponentList.add(reusableComponent);
            }
          }
        } else {
          // Components whose tag has predictionType 2 are kept unchanged, except that the SKU
          // placeholder receives the previous page's skuData under dataFromPreviousPage.
          if (2 == componentTag.predictionType) {

            if (ComponentTag.SKU_PLACE_HOLDER.desc.equals(component.getTag())) {
              component.getComponentData().put("dataFromPreviousPage", lastPageDataEntity.skuData);
            }

          } else if (ComponentTag.ORDER_SUMMARY.desc.equals(component.getTag())) {
            // Each order summary row keeps its title but has its value set to an empty string.
            JSONObject fields = component.getComponentData().getJSONObject("fields");
            JSONArray summarys = fields.getJSONArray("summarys");
            if (summarys != null) {
              for (int j = 0; j < summarys.size(); j++) {
                JSONObject summaryField = summarys.getJSONObject(j);
                //清空value，只显示标题
                summaryField.put("value", "");
              }
            }

          } else if (shirBy && (ComponentTag.DELIVERY_BY_SHOP.desc.equals(component.getTag()) || ComponentTag.SHIP_BY.desc.equals(component.getTag()))) {

            // After the first ship-by has been expanded, later deliveryByShop and ship-by
            // components are dropped, but only if their tag's predictionType is not 2, because
            // that branch is tested first. Example: body [address, shipBy A, deliveryByShop,
            // shipBy B, orderSummary] with cart list [S, space, P, I] gives [address, S, P, I,
            // orderSummary].
            continue;
          }

          markPredicted(component);

          predictionComponentList.add(component);
        }
      }

      // The body is set only when the snapshot body is non-empty; otherwise the page keeps no
      // body.
      predictionPage.setPageBody(predictionComponentList);
    }

    return predictionPage;
  }

  /**
   * Returns null when the engine or its chameleon is missing, or when no template matches the
   * chameleon domain and the given tag. Otherwise the template's name, url and version are
   * inserted into fixed JSON text.
   */
  public static String createEndConfig(TradeSilkRoadEngine silkRoadEngine, String tag) {

    if (silkRoadEngine == null || silkRoadEngine.getChameleon() == null) {

      MrvLogger.logDebug("com.alvavia.android.trade.shipping.prerender.b", "createEndConfig: " + tag + " result: null");
      return null;

    } else {

      CMLTemplateLocator templateLocator = new CMLTemplateLocator(silkRoadEngine.getChameleon().getDomainName(), tag);
      CMLTemplateRequester requester = new CMLTemplateRequester(templateLocator, null);

      CMLTemplate cmlTemplate = silkRoadEngine.getChameleon().getTemplate(requester);

      if (cmlTemplate != null) {

        MrvLogger.logDebug("com.alvavia.android.trade.shipping.prerender.b", "createEndConfig: " + tag + " result: " + cmlTemplate);

        return "{\"template\":{\"customize\":{\"from\":\"orange\"},\"name\":\"" + cmlTemplate.name + "\",\"type\":\"dinamic\",\"url\":\"" + cmlTemplate.url + "\",\"version\":\"" + cmlTemplate.version + "\"}}";
      } else {
        MrvLogger.logDebug("com.alvavia.android.trade.shipping.prerender.b", "createEndConfig: " + tag + " result: null");

        return null;
      }
    }
  }

  /**
   * Sets the same boolean flag key to true in both the component data and its fields map; does
   * nothing for a null component or null data.
   */
  private static void markPredicted(Component component) {

    if (component == null || component.getComponentData() == null) {
      return;
    }

    if (component.getComponentData() != null) {
      component.getComponentData().put("prediction_20230730", true);
    }
    if (component.getFields() != null) {
      component.getFields().put("prediction_20230730", true);
    }
  }

  /**
   * includeAll true skips the predictionTags filter, but the per-list rules below still apply:
   * body by predictionType, bottom only ORDER_TOTAL, top only PRICE_SUMMARY.
   */
  public static LazCheckoutLocalEntity toLocalEntity(LazCheckoutPageStructure pageStructure, boolean includeAll) {

    LazCheckoutLocalEntity checkoutLocalEntity = new LazCheckoutLocalEntity();
    LazCheckoutLocalEntity.NoEntryComponentEntity noEntryComponentEntity = new LazCheckoutLocalEntity.NoEntryComponentEntity();

    List<Component> body = pageStructure.getPageBody();
    //仅使用于缓存的组件
    List<Component> components = new ArrayList<>();
    boolean shipBy = false;
    for (Component component : body) {

      //分割线直接保留
      if (component instanceof DividerComponent) {

        // Dividers bypass tag filtering and are stored as the original object, not a copy.
        components.add(component);
        continue;
      }
      if (component != null && component.getComponentData() != null) {

        ComponentTag tag = ComponentTag.fromDesc(component.getTag());
        // The body filter checks the desc of the tag resolved by fromDesc, whereas the stick lists
        // below check the raw tag string.
        if (!includeAll && !predictionTags.contains(tag.desc)) {
          continue;
        }

        // Only predictionType 1 or 2 is copied and trimmed, and a null copy is skipped. Both paths
        // below append the copy; the flag only records that a type-2 component has been seen.
        if (1 == tag.predictionType || 2 == tag.predictionType) {

          Component copyComponent = ComponentCopier.copyComponent(component);
          if (copyComponent != null) {
            trimForPrerender(copyComponent);
            if (2 == tag.predictionType && !shipBy) {

              shipBy = true;
              components.add(copyComponent);
              continue;
            }

            components.add(copyComponent);
          }
        }
      }
    }
    // The title is stored as the same object, without copying or trimming.
    noEntryComponentEntity.pageBody = components;
    //标题先不做处理，直接使用了
    noEntryComponentEntity.pageTitle = pageStructure.getPageTitle();

    if (pageStructure.getStickBottom() != null) {
      List<Component> stickComponents = new ArrayList<>();
      for (Component component : pageStructure.getStickBottom()) {
        // From the stick-bottom list only ORDER_TOTAL survives. If the page has no stick-bottom
        // list, the field stays null, and buildPredictionPage checks for that.
        if (!includeAll && !predictionTags.contains(component.getTag())) {
          continue;
        }
        ComponentTag tag = ComponentTag.fromDesc(component.getTag());
        if (tag == ComponentTag.ORDER_TOTAL) {
          Component copyComponent = ComponentCopier.copyComponent(component);
          trimForPrerender(copyComponent);
          stickComponents.add(copyComponent);
        }
      }
      noEntryComponentEntity.stickBottom = stickComponents;
    }

    if (pageStructure.getPageTop() != null) {
      List<Component> stickComponents = new ArrayList<>();
      for (Component component : pageStructure.getPageTop()) {
        if (!includeAll && !predictionTags.contains(component.getTag())) {
          continue;
        }
        ComponentTag tag = ComponentTag.fromDesc(component.getTag());
        // From the page-top list only PRICE_SUMMARY is copied and trimmed.
        if (tag == ComponentTag.PRICE_SUMMARY) {
          Component copyComponent = ComponentCopier.copyComponent(component);
          trimForPrerender(copyComponent);
          stickComponents.add(copyComponent);
        }
      }

      noEntryComponentEntity.pageTop = stickComponents;
    }

    checkoutLocalEntity.componentEntitys = noEntryComponentEntity;

    return checkoutLocalEntity;
  }

  /**
   * <p>对组件进行预处理，对于文字预渲染，使用占位字符</p>
   */
  public static void trimForPrerender(Component component) {

    if (component == null) {
      return;
    }
    // Edits the fields map in place. A null component or null fields returns before the component
    // is flagged.
    final JSONObject fields = component.getFields();
    if (fields == null) {
      return;
    }

    if (ComponentTag.PRICE_SUMMARY.desc.equals(component.getTag())) {

      JSONObject payment = fields.getJSONObject("payment");
      if (payment == null) {
        payment = new JSONObject();
        fields.put("payment", payment);
      }
      // The two parts concatenate to the full string: "--" plus ",--€" gives "--,--€". The order
      // total below uses the same split with a single leading dash.
      payment.put("pay", "--,--€");
      payment.put("payPartOne", "--");
      payment.put("payPartTwo", ",--€");
      fields.remove("tips");
    }

    if (ComponentTag.ORDER_TOTAL.desc.equals(component.getTag())) {

      JSONObject button = fields.getJSONObject("button");
      // Empties the button's text, card and actionImage.
      button.put("text", "");
      button.put("card", "");
      button.put("actionImage", "");

      JSONObject payment = fields.getJSONObject("payment");
      if (payment == null) {
        payment = new JSONObject();
        fields.put("payment", payment);
        // The localized title is set only when the payment block had to be created; an existing
        // title is kept.
        payment.put("title", LazGlobal.application.getString(R.string.checkout_pre_render_order_total));
      }
      payment.put("pay", "-,--€");
      payment.put("payPartOne", "-");
      payment.put("payPartTwo", ",--€");
      fields.remove("discount");
    }

    if (ComponentTag.ITEM.desc.equals(component.getTag())) {
      fields.remove("itemUrl");
    }

    if (ComponentTag.COUPON.desc.equals(component.getTag())) {
      fields.remove("clickToSaveBtn");
      fields.remove("discountText");
    }

    if (ComponentTag.PAYMENT_CARD.desc.equals(component.getTag())) {

      // 删除单品营销组件
      JSONObject paymentMethodList = fields.getJSONObject("paymentMethodList");
      if (paymentMethodList != null) {
        paymentMethodList.remove("paymentDiscountHeaderHint");
        paymentMethodList.remove("paymentDiscountHeaderDiscountFee");

        JSONArray method = paymentMethodList.getJSONArray("options");
        JSONArray methodNew = new JSONArray();
        if (method != null) {
          for (Object obj : method) {
            // Keeps only object options whose id equals 101 and drops every other entry. If
            // options was missing, it becomes an empty array.
            if (obj instanceof JSONObject && ((JSONObject) obj).getInteger("id") == 101) {
              methodNew.add((JSONObject) obj);
            }
          }
        }
        paymentMethodList.put("options", methodNew);

      }
      fields.remove("clickToSaveBtn");
      fields.remove("discountText");
    }

    if (ComponentTag.DELIVERY_BY_SHOP.desc.equals(component.getTag())) {
      JSONArray options = fields.getJSONArray("options");

      if (options != null && options.size() > 0) {
        // Only the first delivery option gets the localized reach time and the placeholder price.
        JSONObject deliveryOption = options.getJSONObject(0);
        deliveryOption.put("reachTime", LazGlobal.application.getString(R.string.checkout_pre_render_delivery_time));
        deliveryOption.put("price", "-,--€");
      }
    }

    // The component is flagged as predicted even when none of the tag branches matched.
    markPredicted(component);
  }
}
