/*
 * List container whose child limit depends on its column count: with one column or fewer all
 * children are shown, and with more columns the limit comes from data.
 */
package component;

import android.content.Context;

import com.zalnotra.android.xrender.InstanceContext;
import com.zalnotra.android.xrender.template.dsl.ComponentDsl;
import views.ListView2;

public final class ListComponent extends ContainerComponent<ListView2> {
  public ListComponent(InstanceContext context, ComponentDsl componentDsl, ContainerComponent parent) {
    super(context, componentDsl, parent);
  }

  @Override
  protected final ListView2 createView(Context context) {
    return new ListView2(context);
  }

  @Override
  public final void applyChildLimit() {
    if (view.getColumnCount() <= 1) {
      view.setChildLimit(Integer.MAX_VALUE);
    } else {
      String childLimitKey = styleResolver.getChildLimitKey();
      String str = getDataString(childLimitKey);
      int childLimit = 0;
      try {
        // Non-numeric or null data leaves 0, and a limit of zero or less leaves the view's current
        // limit untouched.
        childLimit = Integer.parseInt(str);
      } catch (Throwable ignored) {
      }
      if (childLimit > 0) {
        view.setChildLimit(childLimit);
      }
    }
  }
}
