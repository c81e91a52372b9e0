/*
 * Supplies the request builder that the view uses to fetch a Lottie URL.
 */
package com.zalnotra.android.lottie;

import com.zalnotra.android.lottie.network.LazLottieRequestBuilder;

public interface ILazNetworkLoader {

    LazLottieRequestBuilder build();
}
