/*
 * An empty class that the helper creates once and returns from getPdpChameleonInfo.
 */
package com.zalnotra.android.component.recommendation.chameleno;

public final class PdpChameleonInfo {

}
