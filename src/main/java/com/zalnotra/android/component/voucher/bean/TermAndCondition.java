/*
 * One term-and-condition entry with a title, content and link; subTC nests child entries of the
 * same type, which forms a tree.
 */
package com.zalnotra.android.component.voucher.bean;

import java.io.Serializable;
import java.util.List;

public class TermAndCondition implements Serializable {
    public String title;
    public String content;
    public String URL;

    public List<TermAndCondition> subTC;
}
