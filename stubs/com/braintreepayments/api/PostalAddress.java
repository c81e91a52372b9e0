// Stand-in for a billing address (com.braintreepayments.api.PostalAddress).
package com.braintreepayments.api;

/**
 * Keeps only the country code, unlike the SDK's full address.
 */
public class PostalAddress {
    private final String countryCodeAlpha2;

    public PostalAddress(String countryCodeAlpha2) {
        this.countryCodeAlpha2 = countryCodeAlpha2;
    }

    public String getCountryCodeAlpha2() {
        return countryCodeAlpha2;
    }
}
