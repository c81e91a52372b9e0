/*
 * Mutable holder for five strings: product brand, category, name, variation and payment method. It
 * has only plain getters and setters, with no validation, defaults or copying. Each field starts
 * null, and each getter returns exactly what was last set, null included. Callers fill it field by
 * field and read the fields back individually.
 */
package com.zalnotra.core.tracker;

public class AbandonedCheckoutTrackingInfo {
    private String productBrand;
    private String productCategory;
    private String productName;
    private String productVariation;
    private String paymentMethod;

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public String getProductBrand() {
        return productBrand;
    }

    public String getProductCategory() {
        return productCategory;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductVariation() {
        return productVariation;
    }

    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public void setProductBrand(String productBrand) {
        this.productBrand = productBrand;
    }

    public void setProductCategory(String productCategory) {
        this.productCategory = productCategory;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductVariation(String productVariation) {
        this.productVariation = productVariation;
    }
}
