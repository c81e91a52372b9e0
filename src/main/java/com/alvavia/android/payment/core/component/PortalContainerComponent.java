/*
 * Container for payment tools. It turns the portalVOList JSON array into PortalVO objects and
 * copies the discount header hint, logo and fee into its own fields. reload rebuilds all of these
 * from the current JSON, and the constructor calls reload at once, so they are ready as soon as
 * the object exists. A child component can be attached and read back; reload never touches it. The
 * other getters read straight from the JSON fields.
 */
package com.alvavia.android.payment.core.component;

import com.alibaba.android.ultron.component.Component;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.payment.core.mode.entity.PortalVO;
import com.alvavia.android.payment.utils.PaymentFieldUtils;
import com.zalnotra.android.component.utils.CollectionUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付工具容器高层，内用组合原子组件能力
 */
public class PortalContainerComponent extends ArisePaymentBaseComponent {
    private List<PortalVO> portalVOList;
    private String discountHint;// 优惠hint
    private String discountLogo;// 优惠logo
    private String discountFee;// 优惠金额

    /**
     * Set only through setChildComponent; it is kept apart from the JSON fields and survives
     * reload.
     */
    private Component childComponent;

    public PortalContainerComponent(JSONObject fields) {
        super(fields);
        reload(fields);
    }

    /**
     * Builds a new list on each call. A missing array gives an empty list rather than null. Each
     * element is converted to PortalVO with fastjson's toJavaObject.
     */
    private ArrayList parsePortalVOList(){
        ArrayList datas = new ArrayList();
        JSONArray array = fields.getJSONArray("portalVOList");
        if(array == null) return datas;
        for(int i = 0; i < array.size(); i++){
            datas.add(array.getJSONObject(i).toJavaObject(PortalVO.class));
        }
        return datas;
    }

    public Component getChildComponent() {
        return childComponent;
    }

    public void setChildComponent(Component childComponent) {
        this.childComponent = childComponent;
    }

    public boolean isNewPayer(){
        String value = this.getString("isNewPayer");
        // Only the string "true" counts as a new payer; a missing key gives false.
        return "true".equals(value);
    }

    public String getSelectItemId(){
        return this.getString("selectedItemId");
    }

    public String getAliPayImage() {
        return this.getString("alipayImage");
    }

    public String getSecurityImage() {
        return this.getString("securityImage");
    }

    public List<PortalVO> getPortalVOList(){
        // An empty cached list is parsed again on every call, so a container with no portals
        // re-reads the JSON array each time. A non-empty list is returned as cached.
        if (CollectionUtils2.isEmpty(portalVOList)) {
            portalVOList = parsePortalVOList();
        }
        return portalVOList;
    }

    public String getDiscountHint() {
        return this.discountHint;
    }

    public String getDiscountLogo() {
        return this.discountLogo;
    }

    public String getDiscountFee() {
        return this.discountFee;
    }

    @Override
    public void reload(JSONObject fields) {
        super.reload(fields);
        // Rebuilt on every reload so the list matches the newly loaded JSON.
        portalVOList = parsePortalVOList();
        /* 初始化优惠 Hint\Logo\优惠金额 */
        JSONObject discount = getFields();
        discountHint = PaymentFieldUtils.getString("paymentDiscountHeaderHint", null, discount);
        discountLogo = PaymentFieldUtils.getString("paymentDiscountHeaderLogo", null, discount);
        discountFee = PaymentFieldUtils.getString("paymentDiscountHeaderDiscountFee", null, discount);
    }
}
