/*
 * Serializable refund method with an id, image, name and hint text, plus a holder for bank account
 * choices built from static AccountInfo entries.
 */
package com.zalnotra.android.order_manager.core.panel.reversible.model;

import java.io.Serializable;
import java.util.List;

public class RefundMethod implements Serializable {

    private static final long serialVersionUID = 2211152550992325399L;

    public static class AccountInfo implements Serializable{
        public String id;
        public String name;
        public String accountNumber;
        public String img;
        public String type;
        public boolean hasSub = false;
    }

    /**
     * As a non-static inner class, each MethodInfo needs an enclosing RefundMethod and keeps a
     * reference to it, which Java serialization writes as well.
     */
    public class MethodInfo implements Serializable{
        public String title;
        public List<AccountInfo> accounts;
        public String selectedAccountId;
        public boolean isLinkToAddNew = false;
        public String addNewText;
        public String addNewLink;
    }

    public String id;
    public String img;
    public String name;
    public String desc;//提示文本
    public MethodInfo bankInfo;

}
