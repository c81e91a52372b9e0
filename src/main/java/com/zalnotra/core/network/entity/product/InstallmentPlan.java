/*
 * Gson-mapped installment plan with a monthly payment and a month count, both defaulting to 0 so
 * that missing keys leave the plan invalid.
 */
package com.zalnotra.core.network.entity.product;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class InstallmentPlan implements Serializable {
    @SerializedName("payment_per_month")
    double paymentPerMonth = 0;
    @SerializedName("total_months")
    int totalMonths = 0;

    public double getPaymentPerMonth() {
        return paymentPerMonth;
    }

    public int getTotalMonths() {
        return totalMonths;
    }

    public void setPaymentPerMonth(double paymentPerMonth) {
        this.paymentPerMonth = paymentPerMonth;
    }

    public void setTotalMonths(int totalMonths) {
        this.totalMonths = totalMonths;
    }

    /**
     * Valid only when the monthly payment is positive and there is at least one month. For
     * example, 12 months at 10.5 passes, while 0 months or a payment of 0 or below fails.
     */
    public boolean isValid() {
        return getPaymentPerMonth() > 0 && getTotalMonths() >= 1;
    }
}
