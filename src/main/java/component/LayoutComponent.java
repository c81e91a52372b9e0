/*
 * Base for components whose subclasses notify their parent themselves, since bindView skips that
 * step for LayoutComponent instances.
 */
package component;

import com.zalnotra.android.xrender.InstanceContext;
import com.zalnotra.android.xrender.template.dsl.ComponentDsl;
import views.ComponentView;

public abstract class LayoutComponent<T extends ComponentView> extends ViewComponent<T> {
  public LayoutComponent(InstanceContext context, ComponentDsl componentDsl, ContainerComponent parent) {
    super(context, componentDsl, parent);
  }
}
