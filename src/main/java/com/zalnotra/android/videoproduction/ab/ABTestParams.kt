/*
 * Pairs an optional A/B test component with an optional module name; either may be null.
 */
package com.zalnotra.android.videoproduction.ab

class  ABTestParams (val component: String?, val module:String?){}
