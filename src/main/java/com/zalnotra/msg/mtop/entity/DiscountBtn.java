/*
 * Serializable holder of six public strings describing a discount button, with no logic.
 */
package com.zalnotra.msg.mtop.entity;

import java.io.Serializable;

public class DiscountBtn implements Serializable {
    public String title;
    public String text;
    public String url;
    public String collectedText;
    public String off;
    public String value;
}
