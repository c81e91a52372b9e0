/*
 * A track that carries one integer effect code; the constants are its predefined codes.
 */
package com.taobao.tixel.dom.v1;

public interface EffectTrack
    extends Track {
  public static final int EFFECT_TYPE_VIBRATO_SOULSTUFF = 401;

  public static final int EFFECT_TYPE_VIBRATO_JITTER = 402;

  public static final int EFFECT_TYPE_VIBRATO_GRAFFITI = 403;

  public void setEffect(int effect);


  public int getEffect();
}
