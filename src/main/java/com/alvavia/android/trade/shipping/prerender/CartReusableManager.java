/*
 * Collects the cart components that checkout pre-rendering can reuse. refreshFromPage moves the
 * work to a pool thread. If the page context is still alive, that thread clears the shared
 * CartReusableEntity and, under lock, passes each top-level cart body component to
 * addReusableComponent. That method appends only selected items, each preceded by its ship-by and
 * shop ancestors, and uses lastShipBy and lastShop so an ancestor is not repeated for consecutive
 * items. getInstance creates the single instance lazily, and getReusableEntity exposes the list
 * being rebuilt.
 */
package com.alvavia.android.trade.shipping.prerender;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.ultron.component.Component;
import com.alvavia.android.compat.utils.MrvLogger;
import com.alvavia.android.trade.core.component.ItemComponent;
import com.alvavia.android.trade.core.mode.ComponentTag;
import com.alvavia.android.trade.shopping.structure.AriseCartPageStructure;
import com.zalnotra.android.threadpool.TaskExecutor;

import java.util.List;

public final class CartReusableManager {

  private static CartReusableManager instance;

  /**
   * Guards the clear-and-rebuild in refreshFromPage, so two refreshes cannot interleave their
   * writes to reusableEntity and the two last-seen ancestors.
   */
  private final Object lock = new Object();
  private final CartReusableEntity reusableEntity = new CartReusableEntity();
  /**
   * Ship-by and shop ancestors most recently appended during the current rebuild; both are reset
   * to null at the start of every refresh.
   */
  private Component lastShipBy;
  private Component lastShop;

  private CartReusableManager() {
  }

  /**
   * 存储可重用的ShippingBy，Shop单品
   */
  static void addReusableComponent(CartReusableManager manager, Component component) {
    if (component == null) {
      return;
    }

    ComponentTag componentTag = ComponentTag.fromDesc(component.getTag());
    if (ComponentTag.ITEM != componentTag) {
      return;
    }

    //仅缓存被选中的item
    ItemComponent itemComponent = (ItemComponent) component;
    // An item with no checkbox counts as selected and is kept; only an explicitly unselected
    // checkbox excludes it.
    if (itemComponent.getCheckbox() != null && !itemComponent.getCheckbox().selected()) {
      return;
    }
    List<Component> components = manager.reusableEntity.getResUsableComponents();

    Component parent = component.getParent();
    if (parent == null) {
      return;
    }
    // Only the most recent ship-by id is compared, so items under S, S, T give [S, i1, i2, T, i3],
    // while items under S, T, S append S a second time.
    if (ComponentTag.SHIP_BY.desc.equals(parent.getTag())) {

      if (manager.lastShipBy == null || !parent.getId().equals(manager.lastShipBy.getId())) {

        manager.lastShipBy = parent;
        components.add(parent);
        MrvLogger.logDebug("CartReusableManager", "addCartReusableComponent: " + parent.getComponentKey());
      }
      components.add(component);
      MrvLogger.logDebug("CartReusableManager", "addCartReusableComponent: " + component.getComponentKey());

    } else if (ComponentTag.SHOP.desc.equals(parent.getTag())) {

      Component grandParent = parent.getParent();
      // The grandparent is compared by reference here, not by id. A new shop under a new ship-by
      // appends ship-by, shop and item in that order.
      if (grandParent != null && ComponentTag.SHIP_BY.desc.equals(grandParent.getTag()) && grandParent != manager.lastShipBy) {
        manager.lastShipBy = grandParent;
        components.add(grandParent);
        MrvLogger.logDebug("CartReusableManager", "addCartReusableComponent: " + grandParent.getComponentKey());
      }

      if (manager.lastShop == null || !parent.getId().equals(manager.lastShop.getId())) {
        manager.lastShop = parent;
        components.add(parent);
        MrvLogger.logDebug("CartReusableManager", "addCartReusableComponent: " + parent.getComponentKey());
      }
      components.add(component);
      MrvLogger.logDebug("CartReusableManager", "addCartReusableComponent: " + component.getComponentKey());
    }
  }

  public static CartReusableManager getInstance() {

    // The second null check inside the class lock stops two threads that both saw null from each
    // creating an instance.
    if (CartReusableManager.instance == null) {
      synchronized (CartReusableManager.class) {
        if (CartReusableManager.instance == null) {
          CartReusableManager.instance = new CartReusableManager();
        }
      }
    }

    return CartReusableManager.instance;
  }

  public final CartReusableEntity getReusableEntity() {
    return reusableEntity;
  }

  /**
   * 从购物车页面刷新数据
   */
  public final void refreshFromPage(final Context pageContext, final AriseCartPageStructure structure) {

    if (structure == null) {
      return;
    }
    TaskExecutor.executeOnPool((byte) 2, new Runnable() {
      @Override
      public void run() {

        // A null context, or an Activity that is destroyed or finishing, stops the task before the
        // entity is touched, so the previous contents stay in place.
        if (pageContext == null || (pageContext instanceof Activity && (((Activity) pageContext).isDestroyed() || ((Activity) pageContext).isFinishing()))) {
          return;
        }

        synchronized (lock) {

          // Resetting the last-seen ancestors together with the list makes each refresh start from
          // scratch. Without the reset, the first ancestor would be skipped whenever it matched
          // the previous run's last one.
          reusableEntity.clear();
          lastShipBy = null;
          lastShop = null;

          List<Component> pageBody = structure.getPageBody();
          for (Component component : pageBody) {
            addReusableComponent(CartReusableManager.this, component);
          }
        }
      }
    });
  }
}
