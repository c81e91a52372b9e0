/*
 * Converts between a fling's starting velocity and the total distance it travels, using a
 * power-law deceleration model; velocityForDistance inverts distanceForVelocity. Both static
 * methods read physicalCoeff, which stays 0 until an instance is constructed from a Context.
 */
package com.taobao.android.searchbaseframe.business.recommend.list.ui;

import android.content.Context;
import android.view.ViewConfiguration;

public final class FlingDecelerator {

    private static float decelerationRate;
    private static float physicalCoeff;

    static {
        decelerationRate = (float) (Math.log(0.78) / Math.log(0.9));

    }

    public static double distanceForVelocity(int velocity) {
        // The result equals f*c*(0.35|v|/(f*c))^(rate/(rate-1)), with f the scroll friction and c
        // physicalCoeff; rate is about 2.358, so the exponent is about 1.736 and doubling the
        // velocity multiplies the distance by about 3.3.
        double d = Math.log(Math.abs(velocity) * 0.35F / (scrollFriction * physicalCoeff));
        double rate = decelerationRate;
        return Math.exp(rate / (rate - 1D) * d) * (scrollFriction * physicalCoeff);
    }

    public static int velocityForDistance(double distance) {
        double velocity = Math.log(
                distance / (scrollFriction * physicalCoeff)
        ) * (decelerationRate - 1D)
                / decelerationRate;

        int ret = (int) (

                Math.exp(
                        velocity
                )
                        * scrollFriction
                        * physicalCoeff
                        /0.35f
        );
        return Math.abs(ret);
    }

    private static float scrollFriction = ViewConfiguration.getScrollFriction();
    public FlingDecelerator(Context context){
        // ppi * g (m/s^2) * inch/meter * look and feel tuning
        physicalCoeff = context.getResources().getDisplayMetrics().density * 160.0f
                * 386.0878f
                * 0.84f;
    }
}
