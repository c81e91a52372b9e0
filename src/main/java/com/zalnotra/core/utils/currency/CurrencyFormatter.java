/*
 * Formats amounts for the current shop's selected currency, using three formatters that
 * changeCurrency rebuilds from that currency's CurrencyInfo. One shared instance comes from
 * getInstance, and changeCurrency must run before any format method because the info and
 * formatters start null. Display output fills the currency's unit pattern with its sign and an
 * amount that uses the currency's delimiters. Tracking output is an ungrouped number with US
 * separators.
 */
package com.zalnotra.core.utils.currency;

import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;

import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.core.service.shop.ShopManager;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

public class CurrencyFormatter {
    /**
     * Parsing and the base formats use US conventions, and each currency's delimiters are applied
     * by replacing the format symbols.
     */
    private static final Locale defaultLocale = Locale.US;


    private CurrencyInfo currencyInfo;
    private DecimalFormat displayFormat;
    private DecimalFormat noFractionFormat;
    private DecimalFormat trackingFormat;

    /**
     * Fixes the fraction digits to the currency's count and swaps in its separators. For IDR (0
     * digits, '.' grouping), 1234567.8 becomes 1.234.568 under the default half-even rounding.
     * From Android N a plain number instance is used, and before that a currency instance with its
     * symbol blanked. Any error during setup is swallowed, and the partly configured format is
     * still returned.
     */
    private static DecimalFormat createFormatter(CurrencyInfo currencyInfo) {
        DecimalFormat decimalFormat = (DecimalFormat) NumberFormat.getCurrencyInstance(defaultLocale);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            final NumberFormat instance = NumberFormat.getInstance(defaultLocale);
            if (instance instanceof DecimalFormat) {
                decimalFormat = (DecimalFormat) instance;
            }
        }
        try {
            int fractionCount = currencyInfo.getFractionCount();
            decimalFormat.setMaximumFractionDigits(fractionCount);
            decimalFormat.setMinimumFractionDigits(fractionCount);
            decimalFormat.setGroupingUsed(true);
            DecimalFormatSymbols symbols = decimalFormat.getDecimalFormatSymbols();
            symbols.setCurrencySymbol("");
            symbols.setGroupingSeparator(currencyInfo.getThousandDelim());
            symbols.setMonetaryDecimalSeparator(currencyInfo.getFractionDelim());
            symbols.setDecimalSeparator(currencyInfo.getFractionDelim());
            decimalFormat.setDecimalFormatSymbols(symbols);

        } catch (Throwable ignored) {

        }

        return decimalFormat;
    }

    public CurrencyFormatter(Context context) {

    }

    public void changeCurrency() {
        currencyInfo = ShopManager.getInstance().getCurrentShop().getSelectedCurrencyInfo();
        displayFormat = createFormatter(currencyInfo);

        // A separate formatter, so that dropping the fraction digits here leaves displayFormat
        // unchanged.
        DecimalFormat noFractionFormat = createFormatter(currencyInfo);
        noFractionFormat.setMaximumFractionDigits(0);
        noFractionFormat.setMinimumFractionDigits(0);
        this.noFractionFormat = noFractionFormat;

        CurrencyInfo currencyInfo = this.currencyInfo;
        // Keeps US separators, disables grouping and blanks the symbol, so MYR 1234.5 becomes
        // 1234.50.
        DecimalFormat trackingFormat = (DecimalFormat) NumberFormat.getCurrencyInstance(Locale.US);
        try {
            int fractionCount = currencyInfo.getFractionCount();
            trackingFormat.setMaximumFractionDigits(fractionCount);
            trackingFormat.setMinimumFractionDigits(fractionCount);
            trackingFormat.setGroupingUsed(false);
            DecimalFormatSymbols symbols = trackingFormat.getDecimalFormatSymbols();
            symbols.setCurrencySymbol("");
            trackingFormat.setDecimalFormatSymbols(symbols);
        } catch (Throwable ignored) {
        }
        this.trackingFormat = trackingFormat;
    }

    public static CurrencyFormatter getInstance() {
        return CurrencyFormatter.SINGLE_HOLDER.instance;
    }

    /**
     * The instance is created on the first getInstance call, and class initialization guarantees
     * there is only one. The constructor ignores its context.
     */
    private static final class SINGLE_HOLDER {
        private static final CurrencyFormatter instance = new CurrencyFormatter(LazGlobal.application);
    }

    public String format(double sum) {
        return String.format(currencyInfo.getUnitPattern(), getCurrencySign(), displayFormat.format(sum));
    }

    /**
     * Parses with US conventions, so "1234.5" becomes the display string for 1234.5.
     * NumberFormat.parse stops at the first character it cannot read, so "12abc" formats as 12. If
     * parsing or formatting throws, the input is returned unchanged.
     */
    public String format(String price) {
        try {
            NumberFormat format = NumberFormat.getInstance(defaultLocale);
            Number number = format.parse(price);
            price = format(number.doubleValue());
        } catch (Throwable e) {

        }
        return price;
    }

    public String formatForTracking(double sum) {
        return trackingFormat.format(sum);
    }

    public String formatWithoutFractionDigits(double sum) {
        return String.format(currencyInfo.getUnitPattern(), getCurrencySign(), noFractionFormat.format(sum));
    }

    /**
     * Returns "NaN" instead of null while no currency has been selected; getCurrencySign does the
     * same.
     */
    public @NonNull String getCurrencyCode() {
        return currencyInfo != null ? currencyInfo.getCode() : "NaN";
    }

    @NonNull
    public String getCurrencySign() {
        return currencyInfo != null ? currencyInfo.getSign() : "NaN";
    }
}
