/*
 * Builds a container's child components from its DSL during bind, optionally sorted by an order
 * read from data, then binds each child's view and waits for their ready callbacks. Children
 * report back through onChildReady, which releases them from the pending list in list order. Once
 * the list drains, the subclass limits the visible children and the container tells its own parent
 * it is ready. bind must run before onAfterBind, since onAfterBind works on the list that bind
 * fills.
 */
package component;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zalnotra.android.xrender.InstanceContext;
import com.zalnotra.android.xrender.component.BaseComponent;
import com.zalnotra.android.xrender.template.dsl.ComponentDsl;
import listener.ChildStateListener;
import views.ComponentView;
import views.ContainerView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.TreeSet;

public abstract class ContainerComponent<T extends ContainerView> extends LayoutComponent<T> implements ChildStateListener {
  /** 子组件排列顺序 */
  private List<Integer> childOrder;

  public ContainerComponent(InstanceContext context, ComponentDsl componentDsl, ContainerComponent parent) {
    super(context, componentDsl, parent);
    children = new ArrayList<>();
  }

  @Override
  public final void bind() {
    super.bind();
    String order = getDataString(componentDsl.childrenOrder);
    if (!TextUtils.isEmpty(order)) {
      try {
        // A parse failure is swallowed and leaves childOrder as it was (null on a first bind), so
        // the children keep DSL order.
        childOrder = JSON.parseArray(order, Integer.class);
      } catch (Exception e) {
      }
    }
    if (!isDestroyed()) {
      List<ComponentDsl> subCompDslList = componentDsl.children;
      if (subCompDslList != null && !subCompDslList.isEmpty()) {
        if (childOrder != null && !childOrder.isEmpty()) {
          // The set orders components by ascending layout position.
          TreeSet treeSet =
              new TreeSet<>(new LayoutPositionComparator());
          for (int i = 0; i < subCompDslList.size(); i++) {
            int layoutPosition = -1;
            List<Integer> temp = childOrder;
            if (temp != null && !temp.isEmpty()) {
              // Entries are taken in turn: with order [2,0,1] and three child DSLs, the first
              // child gets position 2, the second 0 and the third 1; any child after the list runs
              // out gets -1.
              layoutPosition = temp.remove(0);
            }
            ComponentDsl subCompDsl = subCompDslList.get(i);
            if (subCompDsl == null) {
              // A null DSL still uses up an order entry, because the removal above runs before
              // this check.
              continue;
            }
            BaseComponent component = com.ali.ha.fulltrace.logger.a_2.a(context, subCompDsl, this);
            if (component != null) {
              component.setLayoutPosition(layoutPosition);
              treeSet.add(component);
            }
          }
          treeSet.toString();
          for (ViewComponent component : (TreeSet<ViewComponent>) treeSet) {
            if (component == null) {
              continue;
            }
            children.add(component);
          }
        } else if (subCompDslList.size() > 0) {
          for (int i = 0; i < subCompDslList.size(); i++) {
            ComponentDsl subCompDsl = subCompDslList.get(i);
            if (subCompDsl == null) {
              continue;
            }
            LayoutComponent component = com.ali.ha.fulltrace.logger.a_2.a(context, subCompDsl, this);
            if (component != null) {
              children.add(component);
            }
          }
        }
      }
    }
    Objects.toString(children);
  }

  @SuppressWarnings({"unchecked", "rawtypes"})
  @Override
  protected final void onAfterBind() {
    // With no children nothing will ever call onChildReady, so the container finishes here at
    // once.
    if (children.isEmpty()) {
      applyChildLimit();
      notifyParent();
    } else {
      // 遍历副本, 子组件就绪回调会修改子组件列表
      List<BaseComponent> copyChildren = new ArrayList<>(children);
      for (BaseComponent component : copyChildren) {
        if (component instanceof ViewComponent) {
          ViewComponent viewComponent = (ViewComponent) component;
          // The listener is set before bindView so that a child which becomes ready during
          // bindView can already reach onChildReady.
          viewComponent.setParentListener(this);
          viewComponent.bindView();
        }
      }
    }
  }

  @Override
  public final void onChildReady(ViewComponent readyChild) {
    Objects.toString(readyChild);
    // Walks children from the front, dropping each bound child and stopping at the first unbound
    // one, so a child that is ready early stays queued until every child before it is ready. A
    // bound child without a view is unbound and kept. When the last entry is removed, the limit is
    // applied and the parent notified.
    Iterator<?> iterator = children.iterator();
    while (iterator.hasNext()) {
      BaseComponent component = (BaseComponent) iterator.next();
      if (component instanceof ViewComponent) {
        ViewComponent viewComponent = (ViewComponent) component;
        if (viewComponent.bound) {
          ComponentView view = viewComponent.getBoundView();
          if (view == null) {
            viewComponent.unbind();
          } else {
            if (view.isAttached()) {
              // An attached view is detached from this container's view before its component
              // leaves the list.
              this.view.removeChildView(view);
            }
            iterator.remove();
            if (!iterator.hasNext()) {
              applyChildLimit();
              notifyParent();
            }
          }
        } else {
          viewComponent.toString();
          break;
        }
      }
    }
  }

  /** 设置显示子View数量 */
  protected abstract void applyChildLimit();
}
