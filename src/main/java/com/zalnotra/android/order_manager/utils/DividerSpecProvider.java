/*
 * Builds preset DividerSpec objects for order manager lists. Each call returns a new instance, so
 * a caller can adjust its copy without affecting other users.
 */
package com.zalnotra.android.order_manager.utils;

import com.zalnotra.android.order_manager.core.component.entity.DividerSpec;
import com.zaldelio.android.R;

public class DividerSpecProvider {

   public static DividerSpec getBigWhiteSpaceSpec(){
       DividerSpec spec = new DividerSpec();
       // The tallest preset, a white gap rather than a line. Its margins keep the DividerSpec
       // defaults.
       spec.height = 24f;
       spec.bgResId = R.color.bg_white;
       return spec;
   }

    /**
     * @return  line divider with all margins set to 0.
     */
   public static DividerSpec getLineDividerSpec(){
       DividerSpec spec = new DividerSpec();
       spec.height = 9f;
       spec.bgResId = R.color.colour_secondary_background_page;
       spec.leftMargin = 0;
       spec.rightMargin = 0;
       spec.topMargin = 0;
       spec.bottomMargin = 0;
       return spec;
   }

    /**
     * @return  match content line divider
     */
   public static DividerSpec getMatchLineDividerSpec(){
       DividerSpec spec = new DividerSpec();
       // Hairline height. Unlike getLineDividerSpec, the margins are left at the DividerSpec
       // defaults instead of being set to 0.
       spec.height = 0.5f;
       spec.bgResId = R.color.colour_secondary_background_page;
       return spec;
    }

}
