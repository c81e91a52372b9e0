/*
 * Walks the segment components once, in order, and places each into a region of a new
 * LazCheckoutPageStructure by its tag and children type, so input order decides the order inside
 * each region. While sorting it remembers the order-total component and the item components. On
 * the first call for this instance it reads amounts, currency, ids and quantities from them and
 * sends one checkout tracking event through CpxUtHelper. State kept between calls is firstRun, the
 * remembered order total and the item list, the last two being reset at the start of each call.
 */
package com.alvavia.android.trade.shipping.structure;

import android.text.TextUtils;

import com.alibaba.android.ultron.component.Component;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.compat.cpx.CpxUtHelper;
import com.alvavia.android.compat.cpx.FirebaseFirstParams;
import com.alvavia.android.compat.cpx.FirebaseProductItem;
import com.alvavia.android.trade.core.component.RootComponent;
import com.alvavia.android.trade.core.component.TitleComponent;
import com.alvavia.android.trade.core.mode.ComponentTag;
import com.alvavia.android.trade.shipping.LazShippingToolPresenter;
import com.alvavia.android.trade.shipping.prerender.CheckoutPredictionLocalCacheManager;
import com.zalnotra.android.provider.login.LazAccountProvider;
import com.zalnotra.android.trade.kit.core.filter.FilterResult;
import com.zalnotra.android.trade.kit.core.filter.SegmentFilter;
import com.zalnotra.android.utils.SafeJsonUtil;
import com.zaldelio.android.silkroad.component.FloatTipsComponent;
import com.zaldelio.android.silkroad.component.LazToastComponent;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc: Sorts the segment components into the checkout page structure
 */
public final class LazCheckoutStructureFilter implements SegmentFilter {
    private LazShippingToolPresenter presenter;
    private boolean mpaEnabled = false;
    private String defaultTitle;
    /**
     * Set to false at the end of every filterSegments call, so only the first call on an instance
     * sends the checkout event.
     */
    private boolean firstRun = true;
    private Component orderTotalComponent;
    /**
     * Item components of the current call, collected while sorting and read by the tracking step;
     * cleared at the start of each call.
     */
    ArrayList itemComponents = new ArrayList<Component>();
    public LazCheckoutStructureFilter(LazShippingToolPresenter presenter, boolean mpaEnabled, String defaultTitle) {
        this.presenter = presenter;
        this.mpaEnabled = mpaEnabled;
        this.defaultTitle = defaultTitle;
    }

    @Override
    public FilterResult filterSegments(List components) {
        LazCheckoutPageStructure result = new LazCheckoutPageStructure();
        List<Component> tabRootComponents = new ArrayList<>();
        // Reset so that a call without an order-total component does not report the total left
        // from an earlier call.
        orderTotalComponent = null;
        itemComponents.clear();

        for (Object o : components) {
            Component component = (Component) o;
            ComponentTag tag = ComponentTag.fromDesc(component.getTag());
            if (ComponentTag.ROOT == tag) {
                String rootTitle = ((RootComponent)component).getTitle();
                // A root component with a null or empty title falls back to the title given to the
                // constructor.
                if (TextUtils.isEmpty(rootTitle)) {
                    rootTitle = defaultTitle;
                }
                final TitleComponent titleComponent =
                        CheckoutPredictionLocalCacheManager.createTitleComponent(presenter.getEngine(), rootTitle);
                result.setPageTitle(titleComponent);
            } else if (ComponentTag.EMPTY == tag) {
                // The clearing happens when the EMPTY component is reached, so components sorted
                // after it still land in the top, sticky-bottom or extra regions.
                result.setEmptyStatus();
                result.getPageBody().add(component);
            } else if (ComponentTag.PROMOTION_URGENT == tag) {
                result.getStickBottom().add(component);
            } else if (ComponentTag.ORDER_TOTAL == tag) {
                // Kept even for logged-out users, so the tracking step can read the pay amount
                // although the component is then left out of the sticky bottom.
                orderTotalComponent = component;
                if (LazAccountProvider.getInstance().isLoggedIn()) {
                    result.getStickBottom().add(component);
                }
            } else if (ComponentTag.PRIVACY_PROTOCOL_FLOAT == tag
                    || ComponentTag.DECLARATION_BANNER == tag) {
                result.getStickBottom().add(component);
            } else if (ComponentTag.FLOAT_TIPS == tag) {
                result.setWarningTips((FloatTipsComponent)component);
                presenter.putComponent(component, ComponentTag.FLOAT_TIPS.desc);
            } else if (ComponentTag.LAZ_TOAST == tag) {
                result.setToast((LazToastComponent) component);
            } else {
                // This children-type check runs before the tag checks of this branch, so for
                // instance a PRICE_SUMMARY or NOTICETIPS component with children type popupWindow
                // goes to pageExtra.
                if ("popupWindow".equals(component.getChildrenType())) {
                    result.getPageExtra().add(component);
                } else if (ComponentTag.PRICE_SUMMARY == tag && mpaEnabled) {
                    result.getPageTop().add(component);
                } else if (ComponentTag.NOTICETIPS == tag) {
                    JSONObject fields = component.getFields();
                    Boolean mpaLimitTip = SafeJsonUtil.getValue(fields, Boolean.class, "mpaLimitTip");
                    // Goes to the top only when the mpaLimitTip field is true and mpaEnabled is
                    // set; a missing or false field, or mpaEnabled off, sends the tip to the body.
                    if (mpaLimitTip != null && mpaLimitTip && mpaEnabled) {
                        result.getPageTop().add(component);
                    } else {
                        result.getPageBody().add(component);
                    }
                } else if (ComponentTag.INTERESTS_CAROUSEL == tag && mpaEnabled) {
                    // 放在顶部区域最前面
                    result.getPageTop().add(0, component);
                } else if ("contain".equalsIgnoreCase(component.getChildrenType())) {
                    // Components whose children type is contain, compared without case, end up in
                    // no region unless an earlier branch already matched them.
                    continue;
                } else if (ComponentTag.LAZ_COMMON_POPUP == tag) {
                    result.getFloatComponents().add(component);
                } else {
                    result.getPageBody().add(component);
                    if (ComponentTag.ITEM.equals(tag)) {
                        itemComponents.add(component);
                    }
                }
            }
        }

        // firebase埋点
        // 只在第一次加载获取到数据的时候埋点
        if (firstRun) {
            Component orderTotalComp = orderTotalComponent;
            ArrayList itemComponents = this.itemComponents;
            JSONObject orderTotalFields = orderTotalComp != null?orderTotalComp.getFields():null;
            double totalAmount = 0;
            // Defaults used when there is no order total or it has no button object; when the
            // button exists, both are replaced from payAmount and payCurrency.
            String currency = "EUR";
            if (orderTotalFields != null && orderTotalFields.getJSONObject("button") != null){
                String payAmount = orderTotalFields.getJSONObject("button").getString("payAmount");
                currency = orderTotalFields.getJSONObject("button").getString("payCurrency");
                try {
                    // The amount is divided by 100, so a payAmount of "1999" gives 19.99; a
                    // missing or non-numeric value throws and the total stays 0.
                    totalAmount = Double.valueOf(payAmount) / 100;
                }catch (Exception e) {
                    totalAmount = 0;
                }
            }
            FirebaseFirstParams params = new FirebaseFirstParams(currency, totalAmount);
            ArrayList<FirebaseProductItem> items = new ArrayList<>();
            if (itemComponents != null && !itemComponents.isEmpty()) {

                for (Object o : itemComponents) {
                    Component itemComponent = (Component)o;
                    JSONObject fields = itemComponent.getFields();
                    if (fields != null) {
                        String item_id = fields.getString("itemId");
                        String item_name = fields.getString("title");
                        String seller_id = fields.getString("sellerId");
                        double price = 0;

                        if (fields.getJSONObject("price") != null) {
                            String priceStr = fields.getJSONObject("price").getString("currentPrice");
                            if (!TextUtils.isEmpty(priceStr)) {
                                // The euro sign is stripped before parsing, so "€12.50" parses to
                                // 12.5; any other text left in the string makes parsing fail and
                                // the price becomes 0.
                                priceStr = priceStr.replace("€", "");
                                try {
                                    price = Double.valueOf(priceStr);
                                } catch (Exception e) {
                                    price = 0;
                                }
                            }
                        }

                        String sku_id = "";
                        if (fields.getJSONObject("sku") != null) {
                            sku_id = fields.getJSONObject("sku").getString("skuId");
                        }

                        // The default of 1 applies only when there is no quantity object;
                        // fastjson's getIntValue gives 0 when that object lacks the quantity key.
                        int qty = 1;
                        if (fields.getJSONObject("quantity") != null) {
                            qty = fields.getJSONObject("quantity").getIntValue("quantity");
                        }

                        FirebaseProductItem item = new FirebaseProductItem(price, qty, item_id, item_name, seller_id);
                        item.setSku_id(sku_id);
                        items.add(item);
                    }
                }
            }


            // Sent on the first call even if no items or order total were found, then with an
            // empty item list and the default amount and currency.
            CpxUtHelper.getInstance().trackCpxEventWithParams("checkout",
                    params, items);
        }
        firstRun = false;


        return result;
    }
}
