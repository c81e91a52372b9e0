/*
 * Holds three integer channel constants; the class has no behavior.
 */
package com.zalnotra.android.videoproduction.missing;

public class AssetCatalog {

  public final static int CHANNEL_DEFAULT = 0x08;
  public final static int CHANNEL_ONION = 0x83;
  public final static int CHANNEL_STICKER_DEFAULT = 0x01;
}
