/*
 * Attaches a main item image string and a shared-element view to a navigation request. It does
 * nothing when the image is empty or the view is null, and it ignores any failure.
 */
package com.zalnotra.android.router;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.zalnotra.nav.Dragon;

public final class DragonNavHelper {
  public static void applyMainItemImage(String mainItemImage, View view, Dragon dragon){
    if(TextUtils.isEmpty(mainItemImage) || view == null){
      return;
    }
    try{
      Bundle b = new Bundle();
      b.putString("main_item_image", mainItemImage);
      dragon.putExtras(b);
      dragon.setSharedElement(view);
    }catch (Exception e){

    }
  }
}
