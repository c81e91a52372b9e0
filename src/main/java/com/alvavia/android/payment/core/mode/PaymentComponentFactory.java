/*
 * Builds a component from a JSON node by looking up its "tag" string in ComponentTag. Tags with a
 * dedicated class get that class. Other tags get a plain Component when the data is a Dinamic
 * template. Otherwise recognized tags get ArisePaymentBaseComponent and unrecognized ones get
 * null. Null data or a missing tag also yields null.
 */
package com.alvavia.android.payment.core.mode;

import com.ali.ha.fulltrace.AppUtils;
import com.alibaba.android.ultron.component.Component;
import com.alibaba.android.ultron.component.IComponentFactory;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.payment.core.component.AddCardComponent;
import com.alvavia.android.payment.core.component.ArisePaymentBaseComponent;
import com.alvavia.android.payment.core.component.CommonPhoneValidatorComponent;
import com.alvavia.android.payment.core.component.OrderSummaryComponent;
import com.alvavia.android.payment.core.component.PayMethodBodyComponent;
import com.alvavia.android.payment.core.component.PayMethodComponent;
import com.alvavia.android.payment.core.component.PayNoticeComponent;
import com.alvavia.android.payment.core.component.PlaceOrderComponent;
import com.alvavia.android.payment.core.component.PlaceOrderResultActionComponent;
import com.alvavia.android.payment.core.component.PortalContainerComponent;
import com.alvavia.android.payment.core.component.RootComponent;
import com.alvavia.android.payment.paymentquery.component.biz.CardNumberValidateComponent;
import com.alvavia.android.payment.paymentquery.component.biz.FeedbackComponent;
import com.alvavia.android.payment.paymentquery.component.biz.PayAgainComponent;
import com.alvavia.android.payment.paymentquery.component.biz.PaymentResultActionComponent;
import com.alvavia.android.payment.paymentquery.component.biz.SmsValidateComponent;
import com.alvavia.android.payment.paymentresult.component.EmptyComponent;
import com.zalnotra.android.order_manager.core.component.biz.LazToastComponent;

public final class PaymentComponentFactory implements IComponentFactory {
    public PaymentComponentFactory() {
    }

    @Override
    public Component createComponent(JSONObject data) {
        if (data != null) {
            // Returns null when the node has no "tag" key, which falls through to the final null.
            String tagStr = data.getString("tag");
            if (tagStr != null) {
                ComponentTag componentTag = ComponentTag.fromDesc(tagStr);
                switch(componentTag) {
                    case ROOT:
                        return new RootComponent(data);
                    case PLACE_ORDER:
                        return new PlaceOrderComponent(data);
                    case PLACE_ORDER_RESULT_ACTION:
                        return new PlaceOrderResultActionComponent(data);
                    case ORDER_SUMMARY:
                        return new OrderSummaryComponent(data);
                    case PORTAL_CONTAINER:
                        return new PortalContainerComponent(data);
                    case ADD_CARD:
                        return new AddCardComponent(data);
                    case PAY_METHOD:
                        return new PayMethodComponent(data);
                    case PAY_METHOD_BODY:
                        return new PayMethodBodyComponent(data);
                    case EMPTY:
                        return new EmptyComponent(data);
                    case PAYMENT_RESULT_ACTION:
                        return new PaymentResultActionComponent(data);
                    case PAY_AGAIN:
                        return new PayAgainComponent(data);
                    case CARD_NUMBER_VALIDATE:
                        return new CardNumberValidateComponent(data);
                    case SMS_VALIDATE:
                        return new SmsValidateComponent(data);
                    case FEEDBACK:
                        return new FeedbackComponent(data);
                    case PAY_NOTICE:
                        return new PayNoticeComponent(data);
                    case COMMON_PHONE_VALIDATOR:
                        return new CommonPhoneValidatorComponent(data);
                    case LAZ_TOAST:
                        return new LazToastComponent(data);
                    default:
                        // Reached by recognized tags without a case (such as securePaymentBanner
                        // or callThirdSdk) and by UNKNOWN. The Dinamic check comes first, so an
                        // unrecognized tag can still yield a plain Component. Example: tag "foo"
                        // maps to UNKNOWN, giving Component if it is a Dinamic template and null
                        // if not. "securePaymentBanner" that is not a template gives
                        // ArisePaymentBaseComponent.
                        if (AppUtils.isDinamicTemplate(data)) {
                            return new Component(data);
                        } else {
                            return componentTag == ComponentTag.UNKNOWN ? null : new ArisePaymentBaseComponent(data);
                        }
                }
            }
        }

        // Callers get null both for null data and for a node without a tag.
        return null;
    }
}
