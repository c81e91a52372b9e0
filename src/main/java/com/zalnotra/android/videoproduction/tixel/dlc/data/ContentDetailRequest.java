/*
 * Request for one material's detail; it sends materialVersion 1 unless changed.
 */
package com.zalnotra.android.videoproduction.tixel.dlc.data;

public class ContentDetailRequest {
    public String id;
    public int materialVersion = 1;
}
