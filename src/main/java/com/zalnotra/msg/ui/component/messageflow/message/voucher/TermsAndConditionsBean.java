package com.zalnotra.msg.ui.component.messageflow.message.voucher;

import java.io.Serializable;
import java.util.List;

/**
 * Box structure of Terms and Conditions details
 */
public class TermsAndConditionsBean implements Serializable {
    public String title;
    public String content;

    /**
     * Nested terms; the adapter renders only one level of these under each top-level entry.
     */
    public List<TermsAndConditionsBean> subTC;
}
