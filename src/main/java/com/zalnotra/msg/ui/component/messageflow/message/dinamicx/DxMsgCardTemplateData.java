/*
 * Holds the template names and numeric card types of the DinamicX message cards, plus a
 * serializable bean that describes one template by DinamicX version, name, version and download
 * URL. DinamicXView.buildCardData switches on the order, voucher, order-confirm, urge-pay,
 * multi-goods and both lottery types. It compares the refund-guide type separately as text, and
 * any other type gets only the shared fields there.
 */
package com.zalnotra.msg.ui.component.messageflow.message.dinamicx;

import androidx.annotation.NonNull;

import java.io.Serializable;

public class DxMsgCardTemplateData implements Serializable {

    /**
     * Fixed so that serialized instances stay readable as long as the field set is unchanged.
     */
    private static final long serialVersionUID = 1L;

    public static final String DX_CARD_NAME_ORDER = "im_order_card";
    public static final String DX_CARD_NAME_VOUCHER = "im_voucher_card";
    public static final String DX_CARD_NAME_ORDER_CONFIRM = "im_order_confirm_card";//订单确认卡片
    public static final String DX_CARD_NAME_URGE_PAY = "im_urgepay_card";
    public static final String DX_CARD_NAME_MULTI_GOODS = "im_goods_multi_card";//多商品卡片
    public static final String DX_CARD_NAME_VOUCHER_MULTI = "im_voucher_multi_card";//多优惠券卡片
    public static final String DX_CARD_NAME_SINGLE_GOOD = "im_goods_single_card";
    public static final String DX_CARD_NAME_MULTI_ORDER = "im_order_multi_card";
    public static final String DX_CARD_NAME_LOTTERY_WINNNING = "im_lottery_winning";//中奖了
    public static final String DX_CARD_NAME_LOTTERY_NOT_WINNNING = "im_txt_link_card";//未中奖

    public static final String DX_CARD_NAME_CEM_URGE_BUY = "im_cem_urge_buy";//CEM主动询问买家是否需要购买
    public static final String DX_CARD_NAME_CEM_URGE_PAY = "im_cem_urge_pay";//CEM主动询问买家是否需要支付

    public static final String DX_CARD_NAME_EXTEND_PRODUCT_ITEM = "im_send_product_item";//标准运营位产品卡
    public static final String DX_CARD_NAME_EXTEND_ORDER_ITEM = "im_send_order_item";//标准运营位订单卡
    public static final String DX_CARD_NAME_EXTEND_VOUCHER_ITEM = "im_voucher_list_item";//标准运营位优惠券卡

    public static final String DX_CARD_NAME_FOUCS = "im_foucs_card";//关注

    public static final String DX_CARD_NAME_REFUND_GUIDE = "im_refund_guide_card_zaldelio";//退款引导卡

    /**
     * Matched against Integer.parseInt(messageVO.type) in DinamicXView, so a message type string
     * must be the plain decimal value, for example "10004" to reach the order case.
     */
    public static final int DX_CARD_TYPE_ORDER = 10004;
    public static final int DX_CARD_TYPE_VOUCHER = 10005;
    public static final int DX_CARD_TYPE_ORDER_CONFIRM = 10010;
    public static final int DX_CARD_TYPE_URGE_PAY = 21002;
    public static final int DX_CARD_TYPE_MULTI_GOODS = 21001;
    public static final int DX_CARD_TYPE_VOUCHER_MULTI = 200003;//多优惠券
    public static final int DX_CARD_TYPE_SINGLE_GOOD = 10003;
    public static final int DX_CARD_TYPE_MULTI_ORDER = 200007; // 多订单
    public static final int DX_CARD_TYPE_FOUCS = 200004; // 关注
    public static final int DX_CARD_TYPE_LOTTERY_WINNNING = 200005;
    public static final int DX_CARD_TYPE_LOTTERY_NOT_WINNNING = 200006;

    public static final int DX_CARD_TYPE_CEM_URGE_BUY = 200008;//CEM主动询问买家是否需要购买
    public static final int DX_CARD_TYPE_CEM_URGE_PAY = 200009;//CEM主动询问买家是否需要支付
    /**
     * Compared as String.valueOf(...) against messageVO.type and the cardType field rather than
     * through the switch.
     */
    public static final int DX_CARD_TYPE_REFUND_GUIDE_CARD = 10026;//退款情景引导卡片

    /**
     * dx版本号
     */
    private String dxVersion;
    /**
     * dina数据模版Name  标识唯一卡片
     */
    private String name;

    /**
     * 动态模版版本号
     */
    private String version;

    /**
     * 动态模版下载地址
     */
    private String templateUrl;


    /**
     * Stores the four values as given, without checks; version stays text here, while
     * DinamicXView.setTemplateInfo takes a long version.
     */
    public DxMsgCardTemplateData(String dxVersion, String name, String version, String templateUrl) {
        this.dxVersion = dxVersion;
        this.name = name;
        this.version = version;
        this.templateUrl = templateUrl;
    }

    public String getDxVersion() {
        return dxVersion;
    }

    public void setDxVersion(String dxVersion) {
        this.dxVersion = dxVersion;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }


    public String getTemplateUrl() {
        return templateUrl;
    }

    public void setTemplateUrl(String templateUrl) {
        this.templateUrl = templateUrl;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @NonNull
    @Override
    public String toString() {
        // Lists all four fields, and a null field prints as "null".
        return "DxMsgCardTemplateData{" +
                "dxVersion='" + dxVersion + '\'' +
                ", name='" + name + '\'' +
                ", version='" + version + '\'' +
                ", templateUrl='" + templateUrl + '\'' +
                '}';
    }
}
