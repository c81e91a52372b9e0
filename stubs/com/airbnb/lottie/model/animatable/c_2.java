// Stand-in for the product's helper outlined under com.airbnb.lottie.model.animatable.c_2 (not part of Lottie):
// the price formatter of the recommendation cards; this base shows prices as given, and a subclass
// that knows the currency formats them.
package com.airbnb.lottie.model.animatable;

public class c_2 {

    /** The price to show (the discount price line). */
    public CharSequence i(String price) {
        return j(price);
    }

    /** The price as text. */
    public String j(String price) {
        return price == null ? "" : price;
    }
}
