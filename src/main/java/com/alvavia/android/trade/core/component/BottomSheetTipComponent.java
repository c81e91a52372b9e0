/*
 * Wraps a bottom-sheet tip component and reads its "tip" text.
 */
package com.alvavia.android.trade.core.component;

import com.alibaba.android.ultron.component.Component;
import com.alibaba.fastjson.JSONObject;

public class BottomSheetTipComponent extends Component {

  public BottomSheetTipComponent(JSONObject fields) {
    super(fields);
  }

  public String getTip() {
    return getString("tip");
  }

}
