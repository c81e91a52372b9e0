/*
 * Sorts a flat component list into an AriseWishlistBaseStructure. Root components go to the page
 * top, toast components are stored separately and popup-window components are dropped. Everything
 * else goes to the body, with one transparent spacer inserted before the first ordinary body
 * component.
 */
package com.alvavia.android.wishlist.core.structure;

import com.alibaba.android.ultron.component.Component;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.wishlist.core.component.biz.SpaceComponent;
import com.alvavia.android.wishlist.core.component.biz.ToastComponent;
import com.alvavia.android.wishlist.core.mode.ComponentTag;
import com.zalnotra.android.trade.kit.core.filter.FilterResult;
import com.zalnotra.android.trade.kit.core.filter.SegmentFilter;

import java.util.List;

public class WishlistSegmentFilter implements SegmentFilter {

  protected static void addTopSpace(List list) {
    if (list == null) {
      return;
    }

    // Despite its name, this string is stored as the spacer's height field.
    String width = "9";

    JSONObject data = new JSONObject();
    data.put("tag", ComponentTag.SPACE);
    data.put("id", ComponentTag.SPACE + "_top");
    JSONObject fields = new JSONObject();
    // Transparent background
    fields.put("color", "#00000000");
    fields.put("height", width);
    data.put("fields", fields);

    list.add(new SpaceComponent(data));
  }

  @Override
  public FilterResult filterSegments(List<Component> components) {
    AriseWishlistBaseStructure result = new AriseWishlistBaseStructure();

    boolean bodySpaceAdded = false;

    // Input order is kept within each list. For example, root, item, item gives top [root] and
    // body [spacer, item, item]. An empty component is added to the body and flags the result
    // without using up the spacer, so empty, item gives body [empty, spacer, item].
    for (Component component : components) {

      List componentList;
      String componentType = component.getTag();
      ComponentTag componentTag = ComponentTag.fromDesc(componentType);

      if (ComponentTag.ROOT == componentTag) {
        componentList = result.getPageTop();

      } else {
        if (ComponentTag.EMPTY == componentTag) {
          result.setEmptyStatus();

        } else if (ComponentTag.TOAST == componentTag) {
          result.setToast((ToastComponent) component);
          continue;

        } else if ("popupWindow".equals(component.getChildrenType())) {
          // Dialog Model
          continue;

        } else if (!bodySpaceAdded) {
          // Modules between Top and Body add a small space
          addTopSpace(result.getPageBody());
          bodySpaceAdded = true;
        }
        componentList = result.getPageBody();
      }

      componentList.add(component);
    }

    return result;
  }
}
