/*
 * Template-driven section that holds a list of voucher beans and adds no logic of its own.
 */
package com.zalnotra.android.traffic.landingpage.page.bean;

import java.util.List;

public class VoucherListBean extends ChameleonBean {
    public List<VoucherBean> voucherBeans;
}
