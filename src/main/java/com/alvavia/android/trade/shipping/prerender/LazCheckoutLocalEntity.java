/*
 * Serializable snapshot of a checkout page used for pre-rendering. The nested entity holds the
 * body, top and bottom component lists and the title. isNeedReadLocal, true by default, makes
 * loadPrerender also read the local copy on a background thread.
 */
package com.alvavia.android.trade.shipping.prerender;

import com.alibaba.android.ultron.component.Component;
import com.alvavia.android.trade.core.component.AddressV2Component;
import com.alvavia.android.trade.core.component.TitleComponent;
import com.alvavia.android.trade.core.mode.ComponentTag;

import java.io.Serializable;
import java.util.List;

/**
 * 本地缓存实体
 */
public class LazCheckoutLocalEntity implements Serializable {

  NoEntryComponentEntity componentEntitys;


  boolean isReadFrmMemory = false;

  /**
   * 先出去内存中数据，再出local中的
   */
  boolean isNeedReadLocal = true;

  AddressV2Component addressV2Component = null;

  /**
   * Ignores the tag and returns the stored address component, which is null unless it has been
   * set.
   */
  public Component getAddressComponent(ComponentTag tag) {


    return addressV2Component;
  }

  static class NoEntryComponentEntity implements Serializable {

    List<Component> stickBottom;

    List<Component> pageBody;

    TitleComponent pageTitle;

    List<Component> pageTop;

    public NoEntryComponentEntity() {
    }

    /**
     * copy组件时使用
     */
    NoEntryComponentEntity(NoEntryComponentEntity entity) {

      // Shallow copy: the new entity shares the same list and title objects.
      this.stickBottom = entity.stickBottom;
      this.pageBody = entity.pageBody;
      this.pageTitle = entity.pageTitle;
      this.pageTop = entity.pageTop;
    }
  }
}
